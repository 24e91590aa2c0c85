/*
 * Holds a watchlist with its entries and system data; only isFavorite is nullable, and it defaults
 * to false.
 */
package com.telravex.android.data.service.barchart

data class WatchlistResponse(
    val id: String,
    val isFavorite: Boolean? = false,
    val name: String,
    val user: String,
    val context: String,
    val entries: List<WatchListEntryRequestBody>,
    val system: SystemClass
)
