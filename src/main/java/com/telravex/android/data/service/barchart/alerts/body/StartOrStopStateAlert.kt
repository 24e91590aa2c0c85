/*
 * Two alert states, each carrying the text that is sent as its value.
 */
package com.telravex.android.data.service.barchart.alerts.body

public enum class StartOrStopStateAlert(val value: String) {

    STARTING("Starting"),

    STOP("Stopping");
}
