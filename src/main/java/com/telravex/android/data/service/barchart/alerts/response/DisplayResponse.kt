package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * All three fields default to null, so any of them may be absent.
 */
public data class DisplayResponse(
    @c_2("short")
    val jsonMemberShort: String? = null,

    @c_2("medium")
    val medium: String? = null,

    @c_2("long")
    val jsonMemberLong: String? = null
)
