/*
 * One watchlist symbol entry; tgam_symbol is optional and defaults to null.
 */
package com.telravex.android.data.service.barchart

data class WatchListEntryRequestBody(val symbol: String,
                                     val tgam_symbol: String? = null)
