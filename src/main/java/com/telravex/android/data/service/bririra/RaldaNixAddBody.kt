package com.telravex.android.data.service.bririra

import fp.c_2

/**
 * hashId is sent under the key uuid, matching the service's query parameter.
 */
data class RaldaNixAddBody(
    @c_2("uuid") val hashId: String,
    @c_2("contentId") val contentId: String,
    @c_2("shareLimit") val shareLimit: Int
)
