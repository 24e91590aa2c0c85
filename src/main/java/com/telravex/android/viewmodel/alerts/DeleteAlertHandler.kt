/*
 * Handles removal of the existing news alert during a provider toggle. On success it clears alert
 * and saves a new news alert from the current provider selection, which publishes later. On
 * failure it flags an error and publishes.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteAlertHandler(private val viewModel: StockAlertDetailViewModel) :
    FlowCollector<Result<Any?>> {
    override suspend fun emit(value: Result<Any?>) {
        viewModel.apply {
            if (value is Result.Success) {
                alert = null

                saveNewsAlerts()
            } else {
                uiState = uiState.copy(isLoading = false, hasError = true)
                mutableState.value = (uiState)
            }
        }
    }
}
