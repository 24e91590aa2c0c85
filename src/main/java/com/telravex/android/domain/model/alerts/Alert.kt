package com.telravex.android.domain.model.alerts

/**
 * The alert part of a stock-alert push ("alert" in the message data); id is the alert's id at Barchart.
 */
data class Alert(
    val id: String
)
