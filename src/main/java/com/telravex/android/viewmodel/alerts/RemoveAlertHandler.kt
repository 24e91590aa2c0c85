/*
 * Applies the result of removing one price alert, identified by alertId, to the displayed list.
 */
package com.telravex.android.viewmodel.alerts

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveAlertHandler(
    private val viewModel: StockAlertDetailViewModel,
    private val alertId: String
) :
    FlowCollector<Result<Any?>> {
    override suspend fun emit(value: Result<Any?>) {
        viewModel.apply {
            // Only a success with a non-null value drops the entry; for example, removing id b
            // from [a, b] leaves [a]. Otherwise the list stays as it is and loading clears without
            // an error flag.
            uiState = if (value is Result.Success && value.value != null) {
                val selected = uiState.alertsList.toMutableList()

                selected.removeIf { it.alertId == alertId }

                uiState.copy(isLoading = false, alertsList = selected)
            } else {
                uiState.copy(isLoading = false)
            }
            mutableState.value = (uiState)
        }
    }
}
