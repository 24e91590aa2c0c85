/*
 * Holds the stock alerts screen's flags, grouped alerts and dialog as one immutable value.
 */
package com.telravex.android.ui.state.alerts

data class StocksAlertsUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val stockAlertsActive: Boolean = false,
    val alertsList: List<AlertsGroup> = emptyList(),
    val isLoggedIn: Boolean = false,
    val showDialog: StockAlertsDialogs = StockAlertsDialogs.NoDialog
)
