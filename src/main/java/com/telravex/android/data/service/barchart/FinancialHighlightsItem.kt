/*
 * Holds one symbol's financial figures as immutable values; no field is nullable, so each must be
 * supplied.
 */
package com.telravex.android.data.service.barchart

/**
 * annualRevenue and sharesOutstanding are Int, capped near 2.1 billion, while marketCapitalization
 * and ttmRevenue are Long.
 */
data class FinancialHighlightsItem(
        val annualDividendRate: Double,
        val annualDividendYield: Double,
        val annualEPS: Double,
        val annualRevenue: Int,
        val fiveYearDividendGrowth: Double,
        val fiveYearEarningsGrowth: Double,
        val fiveYearReturn: Double,
        val fiveYearRevenueGrowth: Double,
        val insiderShareholders: Double,
        val institutionalShareholders: Double,
        val marketCapitalization: Long,
        val oneYearReturn: Double,
        val peRatio: Double,
        val sharesOutstanding: Int,
        val symbol: String,
        val threeYearReturn: Double,
        val ttmRevenue: Long,
        val weightAlpha: Double,
        val beta: Double,
        val ttmEPS: Double)
