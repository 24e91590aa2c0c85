/*
 * Turns each search result emitted for one query into screen state on the owning SearchViewModel,
 * updating its uiState and then publishing it through mutableState. It also sends one analytics
 * event per emission.
 */
package com.telravex.android.viewmodel

import com.telravex.android.domain.model.Article
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.search.SearchScreenState
import errors.ErrorMessages
import kotlinx.coroutines.flow.FlowCollector

class SearchResultsCollector(
    private val viewModel: SearchViewModel,
    private val query: String
) : FlowCollector<Result<List<Article>>> {

    override suspend fun emit(value: Result<List<Article>>) {
        handleSearchResult(value)
    }

    private suspend fun handleSearchResult(
        result: Result<List<Article>>
    ) {
        if (result is Result.Success) {
            val news = result.value
            // The tracked count is 0 when the success value is null.
            viewModel.trackEventUseCase.trackSearchResults(news?.size ?: 0, query)
            // A null or empty list shows the Empty state and leaves searchResults as they were,
            // which search() has already cleared.
            viewModel.uiState = if (!news.isNullOrEmpty()) {
                viewModel.uiState.copy(
                    searchResults = news,
                    searchScreenState = SearchScreenState.Default,
                )
            } else {
                viewModel.uiState.copy(
                    searchScreenState = SearchScreenState.Empty
                )
            }
            viewModel.mutableState.value = viewModel.uiState
        } else {
            // Any non-success result becomes the Error state, which RefreshObserver uses to retry
            // after a CONNECTION refresh.
            val errorMessage = ErrorMessages.fromResult(result) ?: "Failed to search articles"
            viewModel.trackEventUseCase.trackError("SearchArticles", errorMessage)
            viewModel.uiState = viewModel.uiState.copy(
                searchScreenState = SearchScreenState.Error
            )
            viewModel.mutableState.value = viewModel.uiState
        }
    }

}
