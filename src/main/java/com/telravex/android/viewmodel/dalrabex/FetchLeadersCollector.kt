/*
 * Applies the result of a leaders request by copying uiState, assigning the copy back and
 * publishing it through mutableUiState, rather than through the updateUiState and listener path
 * the other collectors use. The loading, selection-mode and search-text values are fixed when the
 * collector is built and are written into the state whichever way the result goes.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import errors.ErrorMessages
import kotlinx.coroutines.flow.FlowCollector

internal class FetchLeadersCollector(
    private val model: EditWatchListViewModel,
    private val isLoading: Boolean,
    private val isSelectionMode: Boolean,
    private val searchText: String
) : FlowCollector<Result<List<SearchStockSymbolModel>>> {
    override suspend fun emit(value: Result<List<SearchStockSymbolModel>>) {
        when (value) {
            is Result.Success -> {
                // A null list becomes empty, and the same list object is set as both baseSymbols
                // and searchSymbols.
                val list = value.value?.toMutableList() ?: ArrayList()
                val newState = model.uiState.copy(
                    isLeadersLoading = false,
                    isLoading = isLoading,
                    isEdit = isSelectionMode,
                    searchText = searchText,
                    baseSymbols = list,
                    searchSymbols = list
                )
                model.uiState = newState
                // The state published is the one read back after the update, not the local copy.
                model.mutableUiState.value = model.uiState
            }
            else -> {
                // Any result that is not a Success lands here, and a null message falls back to
                // the fixed text before it is tracked.
                val msg = ErrorMessages.messageOf(value) ?: "Failed to fetch leaders"
                model.trackEventUseCase.trackError("EditWatchlist", msg)
                val newState = model.uiState.copy(
                    isLeadersLoading = false,
                    hasError = true,
                    isLoading = isLoading
                )
                model.uiState = newState
                model.mutableUiState.value = model.uiState
            }
        }
    }
}
