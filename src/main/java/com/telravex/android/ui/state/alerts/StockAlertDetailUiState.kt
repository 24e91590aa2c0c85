/*
 * Holds the stock alert detail screen's loading and error flags, stock identity, last price, alert
 * lists and news providers as one immutable value.
 */
package com.telravex.android.ui.state.alerts

import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.domain.model.alerts.NewsProviderOfStockAlerts
import com.telravex.android.domain.model.alerts.StockAlertsModel

/**
 * Defaults describe a screen before any load: blank text, a price of 0.0, empty lists, and the
 * Price tab selected.
 */
data class StockAlertDetailUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val barchartSymbol: String = "",
    val tgamSymbol: String = "",
    val companyName: String = "",
    val currency: String = "",
    val lastPrice: Double = 0.0,
    val alertsList: List<StockAlertsModel> = emptyList(),
    val newsAlertsList: List<AlertsModel> = emptyList(),
    val providers: List<NewsProviderOfStockAlerts> = emptyList(),
    val providersWasLoaded: Boolean = false,
    val showStockAlertsType: StockAlertsType = StockAlertsType.Price,
    val dialogState: StockAlertDetailDialogs = StockAlertDetailDialogs.NoDialog
)
