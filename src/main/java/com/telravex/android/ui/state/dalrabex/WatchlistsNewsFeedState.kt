/*
 * Three singleton states mark the watchlists news feed as loading, shown or failed.
 */
package com.telravex.android.ui.state.dalrabex

sealed class WatchlistsNewsFeedState {
    object Loading : WatchlistsNewsFeedState()
    object Default : WatchlistsNewsFeedState()
    object Error : WatchlistsNewsFeedState()
}
