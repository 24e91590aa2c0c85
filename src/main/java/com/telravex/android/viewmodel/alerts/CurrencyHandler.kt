/*
 * Stores the currency from a symbol search in uiState without publishing it, so observers see it
 * with the next publish. A null model or currency becomes an empty string, and failures keep the
 * previous value.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import kotlinx.coroutines.flow.FlowCollector

internal class CurrencyHandler(private val viewModel: StockAlertDetailViewModel) :
    FlowCollector<Result<SearchStockSymbolModel?>> {
    override suspend fun emit(value: Result<SearchStockSymbolModel?>) {
        viewModel.apply {
            if (value is Result.Success) {
                uiState = uiState.copy(
                    currency = value.value?.currency ?: ""
                )
            }
        }
    }
}
