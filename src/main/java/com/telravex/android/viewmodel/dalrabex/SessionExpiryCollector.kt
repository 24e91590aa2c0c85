/*
 * Rebuilds the watchlist editor when a user session is emitted after an earlier call failed with
 * an expired session.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.session.UserSessionModel

import kotlinx.coroutines.flow.FlowCollector

class SessionExpiryCollector(private val viewModel: EditWatchListViewModel): FlowCollector<UserSessionModel> {

    override suspend fun emit(userSession: UserSessionModel) {
        // Only acts when a delete or load collector has set isExpiredSession. Clearing the flag
        // before re-initialising stops later session emissions from running the setup again.
        if (viewModel.uiState.isExpiredSession) {
            viewModel.uiState = viewModel.uiState.copy(
                isExpiredSession = false
            )
            // The saved watchlist id, name and new-watchlist flag are reused, with isSelectedEdit
            // forced to false.
            viewModel.initWatchlistEditor(
                watchlistId = viewModel.uiState.watchlistId,
                watchlistName = viewModel.uiState.watchlistName,
                isNewWatchlist = viewModel.uiState.isNewWatchlist,
                isSelectedEdit = false
            )
        }
    }
}
