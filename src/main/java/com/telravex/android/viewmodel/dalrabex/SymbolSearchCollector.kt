/*
 * Applies one symbol search result to EditWatchListViewModel's UI state, storing it with
 * updateUiState and then notifying the listener with the state read back afterwards. On success
 * the results are merged with the base symbol list through mergeSymbolLists and tracked with their
 * count. On failure the search results are cleared without tracking an error or setting hasError.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import kotlinx.coroutines.flow.FlowCollector

internal class SymbolSearchCollector(
    private val model: EditWatchListViewModel,
    private val searchText: String,
    private val barchartName: String
) : FlowCollector<Result<List<SearchStockSymbolModel>>> {
    override suspend fun emit(value: Result<List<SearchStockSymbolModel>>) {
        when (value) {
            is Result.Success -> {
                // A null result list counts as 0 for tracking and is merged as an empty list.
                val size = value.value?.size ?: 0
                model.trackEventUseCase.trackSearch(size, searchText)
                // barchartName is recorded only on success, so the failure branch leaves the
                // previous value in place.
                val newState = model.currentUiState().copy(isLeadersLoading = false,
                    searchText = searchText,
                    barchartName = barchartName,
                    searchSymbols = model.mergeSymbolLists(model.currentUiState().baseSymbols,
                        value.value?.toMutableList() ?: ArrayList())
                )
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
            else -> {
                val newState = model.currentUiState().copy(
                    isLeadersLoading = false,
                    searchText = searchText,
                    searchSymbols = ArrayList()
                )
                model.updateUiState(newState)
                model.stateListener().onStateChanged(model.currentUiState())
            }
        }
    }
}
