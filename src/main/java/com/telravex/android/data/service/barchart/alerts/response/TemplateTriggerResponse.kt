package com.telravex.android.data.service.barchart.alerts.response

import fp.c_2

/**
 * Both fields default to null, so either channel may be absent.
 */
data class TemplateTriggerResponse(
        @c_2("sms")
        val sms: String? = null,
        @c_2("email")
        val email: String? = null
)
