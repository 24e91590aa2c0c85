/*
 * Gson model holding only the JSON key "timezon", read exactly as spelled here.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class TimingResponse(
        @SerializedName(value = "timezon")
        val timezon: String? = null
)
