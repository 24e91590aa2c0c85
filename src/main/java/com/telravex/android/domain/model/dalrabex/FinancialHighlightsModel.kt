/*
 * Carries one symbol's ttmEPS, market capitalization as a Long, P/E ratio and beta.
 */
package com.telravex.android.domain.model.dalrabex

data class FinancialHighlightsModel(
    val ttmEPS: Double,
    val marketCapitalization: Long,
    val peRatio: Double,
    val symbol: String,
    val beta: Double
)
