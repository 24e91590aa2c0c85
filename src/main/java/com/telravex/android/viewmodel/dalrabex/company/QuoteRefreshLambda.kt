/*
 * Requests a quote for the symbol and feeds every emitted result to QuoteRefreshCollector; a null
 * symbol does nothing.
 */
package com.telravex.android.viewmodel.dalrabex.company

internal class QuoteRefreshLambda(
    private val symbol: String?,
    private val model: CompanyPageViewModel,
) {

    suspend fun run() {
        if (symbol != null) {
            model.barchartUseCase.getQuote(symbol, true, false, false)
                .collect(QuoteRefreshCollector(model))
        }
    }
}
