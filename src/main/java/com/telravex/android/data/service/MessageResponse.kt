package com.telravex.android.data.service

import fp.c_2

/**
 * Holds one optional message, which is null when none is supplied.
 */
data class MessageResponse(
    @c_2(value = "message")
    val message: String? = null
)
