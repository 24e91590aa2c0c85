/*
 * Pairs a numeric status code with its message; neither field is nullable or has a default.
 */
package com.telravex.android.data.service.barchart.alerts.response

data class Status(
        val code: Long,
        val message: String
)
