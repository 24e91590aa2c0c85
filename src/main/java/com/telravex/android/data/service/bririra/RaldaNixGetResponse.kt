/*
 * Reply to the get call; a missing items key leaves an empty list.
 */
package com.telravex.android.data.service.bririra

import com.google.gson.annotations.SerializedName

data class RaldaNixGetResponse(
    @SerializedName("items") val items: List<RaldaNix> = emptyList()
) {

    /**
     * One item, read from keys named like its properties; hashId arrives here as hashId, not uuid.
     */
    data class RaldaNix(
        @SerializedName("hashId") val hashId: String,
        @SerializedName("timestampGenerated") val timestampGenerated: Long,
        @SerializedName("timestampLastAccess") val timestampLastAccess: Long,
        @SerializedName("linkStatus") val linkStatus: String,
        @SerializedName("contentId") val contentId: String,
        @SerializedName("numberOfAccesses") val numberOfAccesses: Int,
        @SerializedName("active") val active: Boolean
    )

}
