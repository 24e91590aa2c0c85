package com.telravex.android.domain.model.dalrabex

/**
 * Numeric fields default to 0f, so an entry built from a symbol alone shows zero price and zero
 * change.
 */
data class WatchlistEntry(
    val symbol: String,
    val companyName: String? = null,
    val tgamSymbol: String? = null,
    val price: Float = 0f,
    val priceVariation: Float = 0f,
    val priceVariationPercentage: Float = 0f,
    val fiveDaysVariation: Float = 0f,
    val fiveDaysVariationPercentage: Float = 0f,
    val fiftyTwoWeeksHigh: Float = 0f,
    val fiftyTwoWeeksLow: Float = 0f,
    val tradeTimestamp: String? = null
) {
    /**
     * Preferred display name for this symbol.
     */
    val displayName: String
        get() = tgamSymbol ?: symbol

    /**
     * Converts this [WatchlistEntry] to a [FinancialSymbolModel] for the market ticker.
     * Uses [tgamName] when given, otherwise the resolved TGAM symbol, falling back to [tgamSymbol].
     */
    fun toMarketTickerItem(tgamName: String? = null): FinancialSymbolModel {
        // A zero variation counts as positive. tgamName stays null only when all three sources
        // are null.
        return FinancialSymbolModel(
            barchartName = symbol,
            tgamName = tgamName ?: symbol.resolveTgamSymbol() ?: tgamSymbol,
            currentPrice = price,
            variation = priceVariation,
            variationPercentage = priceVariationPercentage,
            isPriceIncreased = priceVariation >= 0f,
            date = tradeTimestamp
        )
    }
}
