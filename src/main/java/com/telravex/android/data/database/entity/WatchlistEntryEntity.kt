package com.telravex.android.data.database.entity

import com.telravex.android.domain.model.dalrabex.WatchlistEntry

/**
 * Watchlist entry entity for database storage.
 */
data class WatchlistEntryEntity(
    val symbol: String,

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

    companion object {
        /**
         * Every property is copied from the model, so the 0f and null defaults declared above
         * apply only when an entity is built directly, never during this conversion.
         */
        fun fromDomain(model: WatchlistEntry): WatchlistEntryEntity =
            WatchlistEntryEntity(
                symbol = model.symbol,
                tgamSymbol = model.tgamSymbol,
                price = model.price,
                priceVariation = model.priceVariation,
                priceVariationPercentage = model.priceVariationPercentage,
                fiveDaysVariation = model.fiveDaysVariation,
                fiveDaysVariationPercentage = model.fiveDaysVariationPercentage,
                fiftyTwoWeeksHigh = model.fiftyTwoWeeksHigh,
                fiftyTwoWeeksLow = model.fiftyTwoWeeksLow,
                tradeTimestamp = model.tradeTimestamp
            )
    }

    fun toDomain() =
        WatchlistEntry(
            symbol = symbol,
            tgamSymbol = tgamSymbol,
            price = price,
            priceVariation = priceVariation,
            priceVariationPercentage = priceVariationPercentage,
            fiveDaysVariation = fiveDaysVariation,
            fiveDaysVariationPercentage = fiveDaysVariationPercentage,
            fiftyTwoWeeksHigh = fiftyTwoWeeksHigh,
            fiftyTwoWeeksLow = fiftyTwoWeeksLow,
            tradeTimestamp = tradeTimestamp
        )
}
