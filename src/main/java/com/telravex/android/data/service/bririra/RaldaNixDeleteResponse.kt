package com.telravex.android.data.service.bririra

import fp.c_2

/**
 * deleted defaults to false and total to 0 when not supplied.
 */
data class RaldaNixDeleteResponse(
    @c_2("deleted") val deleted: Boolean = false,
    @c_2("total") val total: Int = 0
)
