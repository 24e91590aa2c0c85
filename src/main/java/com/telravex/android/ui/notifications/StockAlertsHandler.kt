package com.telravex.android.ui.notifications

import android.content.Context
import com.telravex.android.domain.model.alerts.StockAlertsPayload

/**
 * Posts a stock price alert push as a notification; defaultLogoId is the icon used when the push
 * brings none.
 */
interface StockAlertsHandler {
    fun showStockAlert(context: Context, alertsPayload: StockAlertsPayload, defaultLogoId: Int)
}
