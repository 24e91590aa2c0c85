/*
 * Takes the price of the first entry in the watchlist response as lastPrice, which savePriceAlert
 * then sends as the comparison.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import kotlinx.coroutines.flow.FlowCollector

internal class WatchlistHandler(private val viewModel: StockAlertDetailViewModel) :
    FlowCollector<Result<WatchlistModel?>> {
    override suspend fun emit(value: Result<WatchlistModel?>) {
        viewModel.apply {
            if (value is Result.Success) {
                val symbol = value.value?.entries?.firstOrNull()

                // This does not publish; a failure, an empty list or a null price leaves lastPrice
                // unchanged.
                symbol?.price?.let { price ->
                    uiState = uiState.copy(lastPrice = price.toDouble())
                }
            }
        }
    }
}
