/*
 * Which favorite-related dialog the watchlist details screen shows, as a closed set of three
 * singleton states.
 */
package com.telravex.android.ui.state.dalrabex

sealed class WatchlistDetailsFavoriteDialogState {
    object SelectAsMainDialog : WatchlistDetailsFavoriteDialogState()
    object ThisIsYourMainDialog : WatchlistDetailsFavoriteDialogState()
    object NoDialog : WatchlistDetailsFavoriteDialogState()
}
