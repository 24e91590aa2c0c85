/*
 * Handles the result of saving news alerts. A success stores the returned model, which may be
 * null, as the view model's news alert. Any other result flags an error. Both paths clear loading
 * and publish.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.alerts.StockAlertsModel
import kotlinx.coroutines.flow.FlowCollector

internal class AlertLoadHandler(private val viewModel: StockAlertDetailViewModel) :
    FlowCollector<Result<StockAlertsModel?>> {
    override suspend fun emit(value: Result<StockAlertsModel?>) {
        viewModel.apply {
            uiState = if (value is Result.Success) {
                alert = value.value

                uiState.copy(isLoading = false)
            } else {
                uiState.copy(isLoading = false, hasError = true)
            }

            mutableState.value = (uiState)
        }
    }
}
