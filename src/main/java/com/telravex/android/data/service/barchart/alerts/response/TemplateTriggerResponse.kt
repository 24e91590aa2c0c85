/*
 * Gson model for a trigger block with optional sms and email strings; a missing JSON key leaves
 * its field null.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class TemplateTriggerResponse(
        @SerializedName("sms")
        val sms: String? = null,
        @SerializedName("email")
        val email: String? = null
)
