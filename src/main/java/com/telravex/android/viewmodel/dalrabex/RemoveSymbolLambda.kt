/*
 * Works from a single snapshot of the current state. Both symbol lists are rebuilt with the
 * matching entries swapped for a deselected copy, and the state is replaced once. Only then is the
 * search rerun with the stored search text, so the results reflect the deselection.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel

/**
 * Deselects a symbol in the base and search lists, drops it from the selection
 * and reruns the current search.
 */
internal class RemoveSymbolLambda(
    private val symbol: SearchStockSymbolModel,
    private val model: EditWatchListViewModel
) {
    suspend operator fun invoke() {
        val updated = symbol.copy(selected = false)
        val current = model.currentUiState()
        val updatedBase = current.baseSymbols.map {
            // Matching is by barchartName, so every entry with that name in a list is replaced.
            if (it.barchartName == symbol.barchartName) updated else it
        }.toMutableList()
        val updatedSearch = current.searchSymbols.map {
            if (it.barchartName == symbol.barchartName) updated else it
        }.toMutableList()
        // Removal edits the selection list held by the snapshot in place, and it matches by the
        // symbol's own equality rather than by barchartName.
        val selected = current.selectedSymbolList.also { it.remove(symbol) }
        model.updateUiState(current.copy(
            baseSymbols = updatedBase,
            searchSymbols = updatedSearch,
            selectedSymbolList = selected
        ))
        model.onSearchTextChanged(model.currentUiState().searchText)
    }
}
