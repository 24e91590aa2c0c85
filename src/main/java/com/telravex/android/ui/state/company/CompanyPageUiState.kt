/*
 * Holds one immutable snapshot of the company page: session and loading flags, price and company
 * data, watchlist-add progress, the chosen dialog, and nested chart, news and ad states. Every
 * field is a val, so a changed page comes from copy().
 */
package com.telravex.android.ui.state.company

import com.telravex.android.domain.model.dalrabex.CompanyModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistModel

/**
 * Every field has a default, so a no-argument call gives no dialog, zero price and counters, and
 * null company, summary and openAlerts.
 */
data class CompanyPageUiState(
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val shareUrl: String = "",
    val currency: String = "",
    val lastPrice: Double = 0.0,
    val company: CompanyModel? = null,
    val searchSymbols: SearchStockSymbolModel? = null,
    val timeStampComponents: List<Any> = emptyList(),
    val dialogState: CompanyPageDialogsState = CompanyPageDialogsState.CompanyPageNoDialog,
    val isExpiredSession: Boolean = false,
    val isAddFinished: Boolean = false,
    val totalAddSymbol: Int = 0,
    val currentAddSymbol: Int = 0,
    val showSnackBar: Boolean = false,
    val symbolWasAdded: Boolean = false,
    val listOfWatchList: List<WatchlistModel> = listOf(),
    val openAlerts: Boolean? = null,
    val chartContainerUiState: ChartContainerUiState = ChartContainerUiState(),
    val stockNewsUiState: StockNewsUiState = StockNewsUiState(),
    val companySummary: String? = null,
    val adViewUiState: AdViewUiState = AdViewUiState()
)
