/*
 * Dialogs the watchlists screen can show (account creation, watchlist creation, favorite
 * selection, error, or none), each a singleton object.
 */
package com.telravex.android.ui.state.dalrabex

sealed class WatchlistsDialogState {
    object CreateAccountDialogState : WatchlistsDialogState()
    object CreateWLDialogState : WatchlistsDialogState()
    object SelectFavoriteWlDialog : WatchlistsDialogState()
    object ErrorDialog : WatchlistsDialogState()
    object NoDialogState: WatchlistsDialogState()
}
