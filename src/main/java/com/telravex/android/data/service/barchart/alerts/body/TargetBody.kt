/*
 * Gson-mapped target with an optional identifier and display text, each null when not set.
 */
package com.telravex.android.data.service.barchart.alerts.body

import com.google.gson.annotations.SerializedName

public data class TargetBody(
    @SerializedName("identifier")
    val identifier: String? = null,

    @SerializedName("display")
    val display: String? = null
)
