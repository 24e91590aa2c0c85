/*
 * Picks whether price or news stock alerts are shown.
 */
package com.telravex.android.ui.state.alerts

sealed class StockAlertsType {
    object Price : StockAlertsType()
    object News : StockAlertsType()
}
