/*
 * Handles the result of deleting one watchlist and turns it into editor state. A success records
 * an identify event, removes the watchlist from watchlistCacheHolder and marks the state deleted.
 * An unauthorized failure marks the session expired, which SessionExpiryCollector later uses to
 * rebuild the editor. Any other result is tracked as an error. Each branch ends by passing the
 * final uiState to mutableUiState.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.IdentifyEventType

import extensions.errorMessageOrNull

import kotlinx.coroutines.flow.FlowCollector

class WatchlistDeleteCollector(
    private val viewModel: EditWatchListViewModel,
    private val watchlistId: String
) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        when (value) {
            is Result.Success<*> -> {
                viewModel.trackEventUseCase.trackIdentifyEvent(
                    IdentifyEventType.WatchList,
                    376,
                    "8.8",
                    NewsApplication.isUserLoggedIn()
                )
                // The cached copy is dropped before the state reports the deletion, so anything
                // reacting to watchlistDeleted won't find the deleted watchlist still cached.
                viewModel.watchlistCacheHolder.remove(watchlistId)
                viewModel.uiState = viewModel.uiState.copy(
                    watchlistDeleted = true,
                    watchlistResult = "WATCHLIST_RESULT_DELETED"
                )
                viewModel.mutableUiState.m(viewModel.uiState)
            }

            is Result.TgamUnauthorizedFailure -> {
                // Here isError is set along with isExpiredSession, unlike the load collector,
                // which leaves isError false in this case.
                viewModel.uiState = viewModel.uiState.copy(
                    isLoading = false,
                    isError = true,
                    isExpiredSession = true
                )
                viewModel.mutableUiState.m(viewModel.uiState)
            }

            else -> {
                // When the result has no error message, a fixed text is used so the tracked event
                // always has a name.
                viewModel.trackEventUseCase.trackError(
                    source = "EditWatchlist",
                    eventName = value.errorMessageOrNull() ?: "Failed to delete watchlist"
                )
                viewModel.uiState = viewModel.uiState.copy(
                    isLoading = false,
                    isError = true
                )
                viewModel.mutableUiState.m(viewModel.uiState)
            }
        }
    }
}
