package com.telravex.android.data.service.barchart.alerts.body

import fp.c_2

/**
 * Both fields default to null, so TargetBody() is valid with neither set.
 */
public data class TargetBody(
    @c_2("identifier")
    val identifier: String? = null,

    @c_2("display")
    val display: String? = null
)
