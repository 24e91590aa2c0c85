/*
 * Holds a company's five-day changes, dividend, quote and financial highlights, and every field
 * may be null.
 */
package com.telravex.android.domain.model.dalrabex

data class CompanyModel(
    var priceChangeFiveDay: Double? = null,
    var percentChangeFiveDay: Double? = null,
    var dividend: DividendModel? = null,
    val quote: QuoteModel? = null,
    val financialHighlights: FinancialHighlightsModel? = null
)
