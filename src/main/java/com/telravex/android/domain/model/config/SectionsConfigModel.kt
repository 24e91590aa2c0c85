/*
 * Bundles optional stock tickers, puzzles and settings; any of the three may be null.
 */
package com.telravex.android.domain.model.config

data class SectionsConfigModel(
    val defaultStockTickers: List<StockTicker>?,
    val puzzles: List<PuzzleModel>?,
    val settings: SettingsModel?
)
