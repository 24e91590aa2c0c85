/*
 * Turns the observed alert list into screen state for the view model's current barchartSymbol.
 * Price alerts that are not inactive go to alertsList, and the first news alert becomes alert and
 * drives the provider selection. A failure or a null list flags an error and marks the screen
 * done.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.AlertState
import com.telravex.android.domain.model.alerts.StockAlertsModel
import kotlinx.coroutines.flow.FlowCollector

internal class AlertsLoadHandler(private val viewModel: StockAlertDetailViewModel) :
    FlowCollector<Result<List<StockAlertsModel>?>> {
    override suspend fun emit(value: Result<List<StockAlertsModel>?>) {
        viewModel.apply {

            uiState = if (value is Result.Success && value.value != null) {
                val priceAlerts = value.value!!.filter { model ->
                    model.barchartSymbol == uiState.barchartSymbol && model.alertType == "price" && model.alertState != AlertState.INACTIVE.value
                }

                alert = value.value!!.firstOrNull { model ->
                    model.barchartSymbol == uiState.barchartSymbol && model.alertType == "news"
                }

                // This must run before the copy below, since syncProviders replaces uiState and
                // the copy builds on its result, keeping its providers and isDone.
                syncProviders(alert)

                uiState.copy(isLoading = false, alertsList = priceAlerts)
            } else {
                uiState.copy(isLoading = false, hasError = true, isDone = true)
            }

            mutableState.value = (uiState)
        }
    }
}
