/*
 * Handles the result of saving a price alert: a success waits 500 ms and reloads the alert list,
 * while a failure clears loading and flags an error.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.StockAlertsModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class PriceSaveHandler(private val viewModel: StockAlertDetailViewModel) :
    FlowCollector<Result<StockAlertsModel?>> {
    override suspend fun emit(value: Result<StockAlertsModel?>) {
        viewModel.apply {
            if (value is Result.Success) {
                delay(500)
                loadAlerts()
            } else {
                uiState = uiState.copy(isLoading = false, hasError = true)
            }
            // On success this publishes uiState while it is still loading, as set by
            // savePriceAlert; AlertsLoadHandler clears loading when the reload arrives.
            mutableState.value = (uiState)
        }
    }
}
