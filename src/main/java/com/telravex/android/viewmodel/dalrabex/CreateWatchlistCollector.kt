/*
 * Turns each result of a watchlist creation request into a new UI state for
 * EditWatchListViewModel. Every branch copies the model's current state, stores it with
 * updateUiState and then hands the listener the state read back from the model. A created
 * watchlist is tracked as an identify event and saved to the watchlist store before the state is
 * marked saved and given its navigation target. An unauthorized failure asks for the subscribe
 * dialog instead of showing an error.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import errors.ErrorMessages
import kotlinx.coroutines.flow.FlowCollector

internal class CreateWatchlistCollector(
    private val model: EditWatchListViewModel
) : FlowCollector<Result<WatchlistModel>> {
    override suspend fun emit(value: Result<WatchlistModel>) {
        when {
            // A Success whose value is null does not match here and falls through to the else
            // branch.
            value is Result.Success && value.value != null -> {
                model.trackEventUseCase.trackIdentify(IdentifyEventType.WatchList, 376, "8.8", NewsApplication.isUserSignedIn())
                model.watchlistStore().save(value.value!!)
                val newState = model.currentUiState().copy(
                    isSaved = true,
                    navigateTo = "WATCHLIST_RESULT_CREATED"
                )
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
            value is Result.TgamUnauthorizedFailure -> {
                val newState = model.currentUiState().copy(
                    isLeadersLoading = false,
                    hasError = false,
                    showSubscribeDialog = true
                )
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
            else -> {
                // A Success with a null value reaches this branch, so it sets hasError without
                // tracking any error message.
                if (value !is Result.Success) {
                    val msg = ErrorMessages.messageOf(value) ?: "Failed to create watchlist"
                    model.trackEventUseCase.trackError("EditWatchlist", msg)
                }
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
