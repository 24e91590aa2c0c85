/*
 * Wraps the WatchlistSorting value that a WatchlistModel carries as its preferences.
 */
package com.telravex.android.domain.model.dalrabex

data class WatchlistPreferences(
    val sorting: WatchlistSorting
)
