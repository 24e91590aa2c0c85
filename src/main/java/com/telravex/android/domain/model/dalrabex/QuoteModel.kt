/*
 * Holds one stock quote. Only the symbol and company name are required; every market figure is
 * nullable and defaults to null, so a quote can carry just the fields its source supplies.
 */
package com.telravex.android.domain.model.dalrabex

/**
 * isPriceIncreased is a plain flag defaulting to false; nothing here derives it from netChange or
 * percentChange.
 */
data class QuoteModel(
        val symbolName: String,
        val companyName: String,
        val averageVolume: Long? = null,
        val twentyDayAvgVolume: Long? = null,
        val exchange: String? = null,
        val fiftyTwoWkHigh: Double? = null,
        val fiftyTwoWkLow: Double? = null,
        val high: Double? = null,
        val lastPrice: Double? = null,
        val low: Double? = null,
        val mode: String? = null,
        val netChange: Double? = null,
        val open: Double? = null,
        val percentChange: Double? = null,
        val previousClose: Double? = null,
        val tradeTimestamp: String? = null,
        val volume: Long? = null,
        val isPriceIncreased: Boolean = false
)
