/*
 * Collects a symbol search result for one watchlist entry. Each returned symbol is stored in
 * viewModel.symbolCache under its barchartName. If one matches entry.symbol, a listed copy goes
 * into ref so the caller can read it after collection. Results that are not a success are ignored.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolFlag
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.domain.model.dalrabex.WatchlistEntry

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class SymbolSearchResultCollector(
    private val viewModel: EditWatchListViewModel,
    private val entry: WatchlistEntry,
    private val ref: Ref.ObjectRef<SearchStockSymbolModel?>
) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        if (value is Result.Success<*>) {
            val results = value.value as List<SearchStockSymbolModel>?
            results?.forEach { symbol ->
                viewModel.symbolCache[symbol.barchartName] = symbol
                // If several results share the entry's barchartName, the last one wins in ref.
                if (symbol.barchartName == entry.symbol) {
                    ref.element = symbol.copy(isListed = true)
                }
            }
            // Makes sure the entry always has a cache record, even when the result list is null or
            // lacks it. The placeholder is listed, has Undefined type, NoFlag and an empty
            // displayName, and keeps the entry's tgamSymbol.
            if (!viewModel.symbolCache.containsKey(entry.symbol)) {
                viewModel.symbolCache[entry.symbol] = SearchStockSymbolModel(
                    isListed = true,
                    symbolType = SymbolType.Undefined,
                    barchartName = entry.symbol,
                    tgamSymbol = entry.tgamSymbol,
                    flag = SearchStockSymbolFlag.NoFlag,
                    displayName = ""
                )
            }
        }
    }
}
