package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * Every field is nullable with a default, so TemplatesResponse() is valid.
 */
data class TemplatesResponse(
        @c_2(value = "condition")
        val condition: String? = null,
        @c_2(value = "trigger")
        val templateTriggerResponse: TemplateTriggerResponse? = null

)
