/*
 * Request body giving an alert id, a user id and the alert state to set.
 */
package com.telravex.android.data.service.barchart.alerts.body

data class StartOrStopAlertBody(
    val alert_id: String,
    val alert_state: String,
    val user_id: String,
)
