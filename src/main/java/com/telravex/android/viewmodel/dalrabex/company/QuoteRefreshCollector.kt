/*
 * Turns each quote refresh result into view-model updates: a successful non-null company goes to
 * onCompanyLoaded, and a success with a null value is dropped.
 */
package com.telravex.android.viewmodel.dalrabex.company

import kotlinx.coroutines.flow.FlowCollector
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.CompanyModel
import errors.getErrorMessage

class QuoteRefreshCollector(private val viewModel: CompanyPageViewModel) :
    FlowCollector<Result<CompanyModel>> {
    override suspend fun emit(value: Result<CompanyModel>) {
        when (value) {
            is Result.Success -> value.value?.let(viewModel::onCompanyLoaded)
            else -> if (viewModel.uiState.company == null) {
                // Failures are reported only while no company is loaded, so a failed refresh
                // leaves already shown data in place.
                viewModel.trackEventUseCase.trackError(
                    "StockProfile",
                    value.getErrorMessage()
                        ?: "Failed to refresh quote data"
                )
                viewModel.showSomethingWentWrong()
            }
        }
    }
}
