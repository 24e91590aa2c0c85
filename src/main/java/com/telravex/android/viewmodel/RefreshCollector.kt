/*
 * Listens for refresh events and moves the ArticleViewModel from its error state to AutoReload
 * when a connection refresh arrives. Other refresh types are ignored, and so are UI states other
 * than an error, so a loaded article is not reloaded.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.RefreshType
import com.telravex.android.ui.state.ArticleUiState
import kotlinx.coroutines.flow.FlowCollector

// Switches a failed article to auto reload once the connection is refreshed.
class RefreshCollector(
    private val viewModel: ArticleViewModel,
) : FlowCollector<RefreshType> {
    override suspend fun emit(value: RefreshType) = handleRefresh(value)

    private fun handleRefresh(type: RefreshType) {
        if (type == RefreshType.CONNECTION && viewModel.uiState is ArticleUiState.IsError) {
            viewModel.uiState = ArticleUiState.AutoReload
            viewModel.mutableUiState.m(viewModel.uiState)
        }
    }
}
