/*
 * Gson-mapped display texts in short, medium and long forms, each null when the JSON lacks it.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

public data class DisplayResponse(
    @SerializedName("short")
    val jsonMemberShort: String? = null,

    @SerializedName("medium")
    val medium: String? = null,

    @SerializedName("long")
    val jsonMemberLong: String? = null
)
