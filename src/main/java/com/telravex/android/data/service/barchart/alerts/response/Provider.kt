package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * The single field defaults to null, so callers must handle an absent secret before use.
 */
data class Provider(
    @c_2("secret")
    val secret: String? = null
)
