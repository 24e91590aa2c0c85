/*
 * Watchlist details screen state: the watchlist id and loaded model, the favorite id,
 * loading/error/session flags, the dialog to show, and whether the favorite status changed.
 */
package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.dalrabex.WatchlistModel

/**
 * Defaults to no loaded watchlist, no favorite id and NoDialog.
 */
data class WatchlistDetailsUiState(
    val watchlistId: String = "",
    val favoriteWatchlistId: String? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isExpiredSession: Boolean = false,
    val watchlistDetail: WatchlistModel? = null,
    val dialogState: WatchlistDetailsFavoriteDialogState = WatchlistDetailsFavoriteDialogState.NoDialog,
    val isFavoriteStatusChanged: Boolean = false
)
