/*
 * Gson model of one template: a condition string and its nested trigger block, both null when
 * absent.
 */
package com.telravex.android.data.service.barchart.alerts.response

import com.google.gson.annotations.SerializedName

data class TemplatesResponse(
        @SerializedName(value = "condition")
        val condition: String? = null,
        @SerializedName(value = "trigger")
        val templateTriggerResponse: TemplateTriggerResponse? = null

)
