/*
 * Carries a watchlist name and its entries as a request payload.
 */
package com.telravex.android.data.service.barchart

data class CreateWatchlistRequestBody(
    val name: String,
    val entries: List<WatchListEntryRequestBody>,
)
