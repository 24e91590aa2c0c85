/*
 * Applies each watchlist save result to the company page. Successes update the watchlist cache and
 * count completed saves against uiState.totalAddSymbol, marking the symbol added once the count
 * matches. Failures are tracked and split into an unauthorized case and a general error case.
 * Every result ends by publishing uiState.
 */
package com.telravex.android.viewmodel.dalrabex.company

import kotlinx.coroutines.flow.FlowCollector
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import errors.getErrorMessage

class WatchlistSaveCollector(
    private val viewModel: CompanyPageViewModel
) : FlowCollector<Result<WatchlistModel>> {

    override suspend fun emit(result: Result<WatchlistModel>) {
        when (result) {
            is Result.Success -> {
                viewModel.watchlistCacheHolder.update(result.value!!)
                // requestCounter lives on the view model, so it counts across emissions; with
                // totalAddSymbol 3, the first two successes publish counts 1 and 2 with
                // isSymbolAdded false, and the third matches, resets the counter and publishes
                // count 0 with isSymbolAdded true.
                viewModel.requestCounter++

                val allSave = viewModel.requestCounter == viewModel.uiState.totalAddSymbol
                if (allSave) viewModel.requestCounter = 0

                viewModel.uiState = viewModel.uiState.copy(
                    requestCounter = viewModel.requestCounter,
                    isSymbolAdded = allSave,
                    isAddSymbolSuccess = true
                )
                viewModel.uiStateLiveData.publish(viewModel.uiState)
            }

            else -> {
                // An unauthorized failure sets isErrorAddSymbol instead of showing the general
                // error screen.
                if (result is Result.TgamUnauthorizedFailure) {
                    viewModel.trackEventUseCase.trackError(
                        "StockProfile",
                        result.getErrorMessage()
                            ?: "SaveSymbol - User is not authorized"
                    )
                    viewModel.uiState = viewModel.uiState.copy(
                        shouldShowSomethingWentWrong = false,
                        isErrorAddSymbol = true,
                        isAddSymbolSuccess = false
                    )
                } else {
                    viewModel.trackEventUseCase.trackError(
                        "StockProfile",
                        result.getErrorMessage()
                            ?: "Failed to save symbol in watchlist"
                    )
                    viewModel.uiState = viewModel.uiState.copy(
                        shouldShowSomethingWentWrong = true,
                        isAddSymbolSuccess = false
                    )
                }
                viewModel.uiStateLiveData.publish(viewModel.uiState)
            }
        }
    }
}
