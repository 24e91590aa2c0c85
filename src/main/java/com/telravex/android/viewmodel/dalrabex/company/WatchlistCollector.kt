/*
 * Handles each watchlist load result for the company page in three cases. A success saves the
 * lists in the view model and copies viewModel.watchlists into uiState. An unauthorized failure
 * sets unauthorizedFailure without isError, and any other value, null included, sets isError.
 * Every case clears isLoading, resets the other flag and posts uiState to LiveData.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.FlowCollector
import util.ErrorMessages

class WatchlistCollector(
    private val viewModel: CompanyPageViewModel
) : FlowCollector<Result<*>?> {
    override suspend fun emit(value: Result<*>?) {
        handleWatchlistResult(value)
    }

    private suspend fun handleWatchlistResult(result: Result<*>?){
        if (result is Result.Success<*>) {
            // The state below reads viewModel.watchlists, not result.value, so the save comes
            // first. The List cast is unchecked, so wrong element types are not caught here.
            viewModel.saveWatchlists(result.value as List<WatchlistResponseData>)
            viewModel.uiState = viewModel.uiState.copy(
                isLoading = false,
                isError = false,
                unauthorizedFailure = false,
                watchlists = viewModel.watchlists
            )
        } else if (result is Result.TgamUnauthorizedFailure) {
            // Unauthorized results are tracked and flagged apart from other failures. The
            // watchlists in uiState keep their previous value.
            viewModel.trackEventUseCase.track(
                "StockProfile",
                ErrorMessages.getMessage(result) ?: "GetWatchlist - User is not authorized"
            )
            viewModel.uiState = viewModel.uiState.copy(
                isLoading = false,
                isError = false,
                unauthorizedFailure = true
            )
        } else {
            viewModel.trackEventUseCase.track(
                "StockProfile",
                ErrorMessages.getMessage(result) ?: "Failed to load user watchlist"
            )
            // Any other result, including null, is treated as a load error.
            viewModel.uiState = viewModel.uiState.copy(isLoading = false, isError = true, unauthorizedFailure = false)
        }
        viewModel.uiStateLiveData.value = viewModel.uiState
    }
}
