/*
 * Holds the whole watchlists screen state in read-only properties, with defaults for an idle,
 * empty screen: no dialog, an empty name marked invalid, and a news feed still loading.
 */
package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.dalrabex.WatchlistModel

/**
 * Every property has a default, so the class can be built without arguments and changed one field
 * at a time with copy; only favoriteWatchlistId and savedFilterText accept null.
 */
data class WatchlistsUiState(
    val isLoading: Boolean = false,
    val watchlists: List<WatchlistModel> = emptyList(),
    val watchlistName: String = "",
    val isWatchlistNameValid: Boolean = false,
    val isExpiredSession: Boolean = false,
    val watchlistId: String = "",
    val dialogState: WatchlistsDialogState = WatchlistsDialogState.NoDialogState,
    val isCreateAsFavorite: Boolean = false,
    val showScrollToTopButton: Boolean = false,
    val isLoggedUser: Boolean = false,
    val favoriteWatchlistId: String? = null,
    val newsFeedState: WatchlistsNewsFeedState = WatchlistsNewsFeedState.Loading,
    val newsList: List<ArticleListItem> = emptyList(),
    val isDialogDismissible: Boolean = false,
    val disableFilterText: String = "",
    val savedFilterText: String? = null,
)
