/*
 * Reacts to refresh events for a SearchViewModel: a CONNECTION refresh while the screen is in its
 * Error state reruns the current query via retrySearch, and every other event is ignored.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.RefreshType
import com.telravex.android.ui.state.search.SearchScreenState
import kotlinx.coroutines.flow.FlowCollector

class RefreshObserver(private val viewModel: SearchViewModel) : FlowCollector<RefreshType> {

    override suspend fun emit(value: RefreshType) {
        handleRefresh(value)
    }

    private suspend fun handleRefresh(refreshType: RefreshType) {
        if (refreshType == RefreshType.CONNECTION && viewModel.uiState.searchScreenState is SearchScreenState.Error) {
            viewModel.retrySearch()
        }
    }
}
