/*
 * Turns the result of loading a watchlist into editor state. Failures split into an expired
 * session and a general error. On success, the first WatchlistModel is resolved into symbols
 * through viewModel.resolveWatchlistSymbols and sorted by displayName. The sorted symbols then
 * fill the base, search and selected lists, and the final state is passed to mutableUiState.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel

import extensions.errorMessageOrNull

import kotlinx.coroutines.flow.FlowCollector

class WatchlistLoadCollector(
    private val viewModel: EditWatchListViewModel
) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        // Each failure path returns early, so the success code below only runs with a
        // Result.Success.
        if (value !is Result.Success<*>) {
            when (value) {
                is Result.TgamUnauthorizedFailure -> {
                    // An expired session is not shown as an error. isExpiredSession alone lets
                    // SessionExpiryCollector reload once a new session arrives.
                    viewModel.uiState = viewModel.uiState.copy(
                        isLoading = false,
                        isError = false,
                        isExpiredSession = true
                    )
                    viewModel.mutableUiState.m(viewModel.uiState)
                }

                else -> {
                    viewModel.trackEventUseCase.trackError(
                        source = "EditWatchlist",
                        eventName = value.errorMessageOrNull() ?: "Failed to load watchlist"
                    )
                    viewModel.uiState = viewModel.uiState.copy(
                        isLoading = false,
                        isError = true
                    )
                    viewModel.mutableUiState.m(viewModel.uiState)
                }
            }
            return
        }

        // Only the first model is used. A null or empty list leaves watchlistModel null and is
        // handled as an error below.
        val watchlistModel = (value.value as List<WatchlistModel>?)?.firstOrNull()
        if (watchlistModel == null) {
            viewModel.uiState = viewModel.uiState.copy(
                isLoading = false,
                isError = true
            )
            viewModel.mutableUiState.m(viewModel.uiState)
            return
        }

        // currentWatchlist is stored in uiState before resolveWatchlistSymbols runs, so that call
        // already sees the loaded model in state.
        viewModel.uiState = viewModel.uiState.copy(currentWatchlist = watchlistModel)

        val symbols = viewModel.resolveWatchlistSymbols(watchlistModel)
            .sortedWith(WatchlistSymbolNameComparator())

        // Each toMutableList call makes its own list, so adding to or replacing entries in one
        // list, as AddSymbolToWatchlistCoroutine does, doesn't change the other two.
        viewModel.uiState = viewModel.uiState.copy(
            isLoading = false,
            isError = false,
            watchlistName = watchlistModel.displayName,
            baseSymbols = symbols.toMutableList(),
            searchSymbols = symbols.toMutableList(),
            selectedSymbolList = symbols.toMutableList()
        )
        viewModel.mutableUiState.m(viewModel.uiState)
    }
}
