/*
 * Holds a watchlist sort choice: column name plus descending flag.
 */
package com.telravex.android.domain.model.dalrabex

data class WatchlistSorting(
        val column: String,
        val desc: Boolean
)
