/*
 * Maps each result of a watchlist update request onto EditWatchListViewModel's UI state, following
 * the same copy, updateUiState and listener sequence as creation. Unlike creation, no identify
 * event is tracked, and the navigation target marks the watchlist as modified rather than created.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import errors.ErrorMessages
import kotlinx.coroutines.flow.FlowCollector

internal class ModifyWatchlistCollector(
    private val model: EditWatchListViewModel
) : FlowCollector<Result<WatchlistModel>> {
    override suspend fun emit(value: Result<WatchlistModel>) {
        when (value) {
            is Result.Success -> {
                model.watchlistStore().save(value.value!!)
                val newState = model.currentUiState().copy(
                    isSaved = true,
                    navigateTo = "WATCHLIST_RESULT_MODIFIED"
                )
                // The listener gets the state read back after the update, so it sees exactly what
                // updateUiState stored.
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
            is Result.TgamUnauthorizedFailure -> {
                val newState = model.currentUiState().copy(
                    isLeadersLoading = false,
                    hasError = false,
                    showSubscribeDialog = true
                )
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
            else -> {
                // Every failure other than an unauthorized one is tracked under the same screen
                // name that creation uses, with a fixed fallback text when no message can be
                // derived.
                val msg = ErrorMessages.messageOf(value) ?: "Failed to modify watchlist"
                model.trackEventUseCase.trackError("EditWatchlist", msg)
                val newState = model.currentUiState().copy(
                    isLeadersLoading = false,
                    hasError = true
                )
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
        }
    }
}
