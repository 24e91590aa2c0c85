/*
 * Pairs a watchlist name with a list of symbol entries.
 */
package com.telravex.android.data.service.barchart

data class ModifyWatchlistRequestBody(val name: String,
                                      val entries: List<WatchListEntryRequestBody>)
