/*
 * Holds loading and error flags, default, favorites and current symbol lists, and the favorite
 * watchlist name, which is the only var field and so can change in place.
 */
package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel

data class MarketTickerUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val favoriteAsCurrent: Boolean = true,
    val defaultList: List<FinancialSymbolModel> = emptyList(),
    val favoritesList: List<FinancialSymbolModel> = emptyList(),
    val currentList: List<FinancialSymbolModel> = emptyList(),
    var favoriteWatchlistName: String = ""
)
