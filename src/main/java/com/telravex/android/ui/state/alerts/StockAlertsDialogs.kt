/*
 * Names the dialogs the stock alerts screen can show.
 */
package com.telravex.android.ui.state.alerts

sealed class StockAlertsDialogs {
    object PermissionDialog : StockAlertsDialogs()
    object NoDialog : StockAlertsDialogs()
}
