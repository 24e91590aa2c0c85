package com.telravex.android.data.service.bririra

import fp.c_2

/**
 * items defaults to an empty list, never null.
 */
data class RaldaNixGetResponse(
    @c_2("items") val items: List<RaldaNix> = emptyList()
) {

    /**
     * Here hashId keeps its own key, unlike request bodies, which send it as uuid.
     */
    data class RaldaNix(
        @c_2("hashId") val hashId: String,
        @c_2("timestampGenerated") val timestampGenerated: Long,
        @c_2("timestampLastAccess") val timestampLastAccess: Long,
        @c_2("linkStatus") val linkStatus: String,
        @c_2("contentId") val contentId: String,
        @c_2("numberOfAccesses") val numberOfAccesses: Int,
        @c_2("active") val active: Boolean
    )

}
