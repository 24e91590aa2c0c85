/*
 * State for picking the favorite watchlist: loading, error and expired-session flags, subscriber
 * status, a watchlist id and the watchlists to choose from.
 */
package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.dalrabex.WatchlistModel

data class SelectedFavoriteWatchListUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isExpiredSession: Boolean = false,
    val isSubscriber: Boolean = false,
    val watchlistId: String = "",
    val listOfWatchList: List<WatchlistModel> = listOf()
)
