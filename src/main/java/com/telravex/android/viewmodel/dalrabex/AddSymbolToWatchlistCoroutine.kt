/*
 * Marks a chosen search symbol as listed and merges it into the editor state: it replaces the
 * entry with the same barchartName in baseSymbols, or appends it if there is none, and updates the
 * matching searchSymbols entry. It also puts the symbol at the front of selectedSymbolList, then
 * sends the rebuilt state to mutableUiState.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel

class AddSymbolToWatchlistCoroutine(
    private val symbol: SearchStockSymbolModel,
    private val viewModel: EditWatchListViewModel
) {
    operator fun invoke() {
        // Every list below gets this one listed copy, so all three agree on isListed.
        val listedSymbol = symbol.copy(isListed = true)
        var updatedBaseSymbols = viewModel.uiState.baseSymbols
        // Entries are matched by barchartName, not by object equality, so a stale copy of the same
        // symbol is replaced and not added again.
        if (updatedBaseSymbols.any { it.barchartName == symbol.barchartName }) {
            updatedBaseSymbols = updatedBaseSymbols.map { current ->
                if (current.barchartName == symbol.barchartName) listedSymbol else current
            }.toMutableList()
        } else {
            updatedBaseSymbols.add(listedSymbol)
        }
        viewModel.uiState = viewModel.uiState.copy(
            baseSymbols = updatedBaseSymbols.sortedWith(BaseSymbolNameComparator()).toMutableList(),
            searchSymbols = viewModel.uiState.searchSymbols.map { current ->
                if (current.barchartName == symbol.barchartName) listedSymbol else current
            }.toMutableList(),
            selectedSymbolList = viewModel.uiState.selectedSymbolList.apply {
                // Index 0 puts the newest selection first.
                add(0, listedSymbol)
            }
        )
        viewModel.mutableUiState.m(viewModel.uiState)
    }
}
