/*
 * Holds required strings t and b plus nullable alert, news and trigger; only news has a default.
 */
package com.telravex.android.domain.model.alerts

data class StockAlertsPayload(
    val t: String,
    val b: String,
    val alert: Alert?,
    val news: News? = null,
    val trigger: Trigger?
)
