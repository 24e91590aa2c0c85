/*
 * Holds four nullable strings for one ticker entry; data class equality compares all four.
 */
package com.telravex.android.domain.model.config

data class StockTicker(val name: String?, val displaySymbol: String?, val symbol: String?, val type: String?)
