/*
 * Stores a new search query and chooses which list the search shows.
 */
package com.telravex.android.viewmodel.dalrabex

class UpdateSearchQueryCoroutine(
    private val searchText: String,
    private val viewModel: EditWatchListViewModel
) {
    operator fun invoke() {
        // An empty query brings back the full baseSymbols list. Any other text keeps the current
        // searchSymbols unchanged, because no filtering happens here.
        val searchList = if (searchText.isEmpty()) viewModel.uiState.baseSymbols else viewModel.uiState.searchSymbols
        viewModel.uiState = viewModel.uiState.copy(
            searchQuery = searchText,
            searchSymbols = searchList
        )
        viewModel.mutableUiState.m(viewModel.uiState)
    }
}
