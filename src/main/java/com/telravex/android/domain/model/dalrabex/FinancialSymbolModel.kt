/*
 * Holds one symbol's quote: price, variation, percentage and direction; both alternative names and
 * the date may be null.
 */
package com.telravex.android.domain.model.dalrabex

data class FinancialSymbolModel(
    val barchartName: String,
    val companyName: String? = null,
    val tgamName: String? = null,
    val currentPrice: Float,
    val variation: Float,
    val variationPercentage: Float,
    val isPriceIncreased: Boolean,
    val date: String?,
)
