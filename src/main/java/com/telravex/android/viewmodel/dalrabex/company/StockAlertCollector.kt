/*
 * A flow collector that turns each emitted stock alert creation result into page state. A success
 * only clears isLoading. Any other value, including null, records a tracking event and also sets
 * isError. Each emission ends by posting uiState to the LiveData.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector
import util.ErrorMessages

class StockAlertCollector(
    private val viewModel: CompanyPageViewModel
) : FlowCollector<Result<*>?> {

    override suspend fun emit(value: Result<*>?) {
        handleStockAlertResult(value)
    }

    private suspend fun handleStockAlertResult(result:  Result<*>?) {
        if (result is Result.Success<*>) {
            viewModel.uiState = viewModel.uiState.copy(
                isLoading = false
            )
        } else {
            viewModel.trackEventUseCase.track(
                "StockProfile",
                ErrorMessages.getMessage(result) ?: "Failed to create stock alert"
            )
            viewModel.uiState = viewModel.uiState.copy(
                isLoading = false,
                isError = true
            )
        }
        viewModel.uiStateLiveData.value = viewModel.uiState
    }


}
