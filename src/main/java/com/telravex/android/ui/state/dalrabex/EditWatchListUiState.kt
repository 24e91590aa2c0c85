/*
 * Immutable state for creating or editing a watchlist: flags for loading, errors, an expired
 * session, subscription, saving and deletion; the open confirmation dialog (none by default); the
 * watchlist's id and name; the search text with its symbol lists; the chosen symbols; the original
 * watchlist; and an optional edit result.
 */
package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistModel

/**
 * baseSymbols and searchSymbols are mutable lists, so copy() shares those same list instances
 * between the old state and the new one.
 */
data class EditWatchListUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isExpiredSession: Boolean = false,
    val isSubscriber: Boolean = false,
    val isWatchListSaved: Boolean = false,
    val isNewWatchlist: Boolean = false,
    val isCreateAsFavorite: Boolean = false,
    val isDeletingWatchlist: Boolean = false,
    val confirmationDialogType: EditWatchlistDialogType = EditWatchlistDialogType.NoDialog,
    val watchlistId: String = "",
    val watchlistName: String = "",
    val searchText: String = "",
    val baseSymbols: MutableList<SearchStockSymbolModel> = mutableListOf(),
    val searchSymbols: MutableList<SearchStockSymbolModel> = mutableListOf(),
    val selectedSymbolList: List<SearchStockSymbolModel> = emptyList(),
    val baseWatchlist: WatchlistModel? = null,
    val watchlistEditResult: String? = null
)
