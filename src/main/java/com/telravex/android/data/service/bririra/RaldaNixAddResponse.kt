package com.telravex.android.data.service.bririra

import fp.c_2

/**
 * Shared by validate and add; added defaults to false when not supplied.
 */
data class RaldaNixAddResponse(
    @c_2("added") val added: Boolean = false
)
