/*
 * Drives a market ticker screen. It loads a default symbol list and a favourite watchlist into one
 * immutable UI state, decides which of the two lists is current, and streams quotes for that list.
 * Each change copies currentState and assigns it to the LiveData, and most changes then call
 * publishUiState, which restarts the quote stream on the chosen list. currentState is shared by
 * the launched coroutines and by both nested collectors, all of which run on viewModelScope.
 * refreshData loads the market symbols before the watchlist.
 */
package com.telravex.android.viewmodel.dalrabex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.dalrabex.MarketTickerUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import preferences.PreferencesUseCase
import watchlist.WatchlistCacheHolder
import environment.EnvironmentManager
import session.SessionUseCase
import barchart.BarchartUseCase

class MarketTickerViewModel(
    private val environmentManager: EnvironmentManager,
    private val sessionUseCase: SessionUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val watchlistCache: WatchlistCacheHolder
) : ViewModel() {

    /**
     * currentState is the source the LiveData only mirrors, so each update copies currentState
     * first and then assigns the copy to mutableState.
     */
    private var currentState = MarketTickerUiState(false)
    private val mutableState: MutableLiveData<MarketTickerUiState> = MutableLiveData(currentState)
    val uiState: LiveData<MarketTickerUiState> = mutableState
    /**
     * Holds the running quote collection so it can be cancelled before quotes are requested for a
     * different list.
     */
    private var quotesJob: Job? = null

    fun setFavoriteAsCurrent(favoriteAsCurrent: Boolean) {
        viewModelScope.launch {
            currentState = currentState.copy(
                favoriteAsCurrent = favoriteAsCurrent
            )
            mutableState.value = currentState
            publishUiState()
        }
    }

    private suspend fun loadMarketData() {
        // Each emission replaces defaultList, with a failed result giving an empty list. It also
        // resets favoriteWatchlistName to empty until loadWatchlistData sets it again.
        barchartUseCase.getMarketTickerSymbols().collect { result ->
            currentState = currentState.copy(
                defaultList = (result as? Result.Success)?.value ?: listOf(),
                favoriteWatchlistName = ""
            )
            mutableState.value = currentState
            publishUiState()
        }
    }

    private suspend fun loadWatchlistData() {
        val session = sessionUseCase.getUserSession()
        val ticker = preferencesUseCase.getTickerWatchlistId()
        // A watchlist is loaded only for a logged-in session with a stored ticker watchlist id.
        // Otherwise the favourites are cleared and the name is set to empty.
        if (session.isLoggedIn() && ticker != null) {
            // The cached watchlist is used when present. getWatchlists is collected only when the
            // cache has no entry for this id.
            val currentWatchlist = watchlistCache.getWatchlist(ticker)
            when {
                currentWatchlist != null -> {
                    updateWatchlist(currentWatchlist.entries, currentWatchlist.name)
                }
                else -> {
                    barchartUseCase.getWatchlists(ticker)
                        .collect(WatchlistCollector(this))
                }
            }
        } else {
            updateWatchlist(emptyList(), "")
        }
    }

    private fun updateWatchlist(
        entries: List<WatchlistEntry>,
        name: String
    ) {
        // toSet drops duplicate items before the sort. Items are ordered by tgamName, falling back
        // to barchartName when tgamName is null.
        val watchListData = entries.map { it.toMarketTickerItem() }
            .toSet()
            .sortedBy { it.tgamName ?: it.barchartName }
        currentState = currentState.copy(
            favoritesList = watchListData,
            favoriteWatchlistName = name
        )
        mutableState.value = currentState
        publishUiState()
    }

    /**
     * A failure or a null value leaves the state unchanged, so the previous quotes stay in place.
     * This method only changes currentState, and the collector pushes it to the LiveData.
     */
    private fun updateFromResult(result: Result<List<FinancialSymbolModel>>) {
        if (result is Result.Success) {
            if (result.value != null) {
                currentState = currentState.copy(
                    isLoading = false,
                    currentList = result.value!!
                )
            }
        }
    }

    fun refreshData() {
        viewModelScope.launch {
            loadMarketData()
            loadWatchlistData()
        }
    }

    fun startQuotesRefresh() {
        // A new collection starts when there is no job or the last one has finished. A job that is
        // still active is left running.
        if (quotesJob?.isActive != true) {
            quotesJob =
                viewModelScope.launch {
                    // When the current list is null or empty, no quote flow is collected and the
                    // job ends at once.
                    if (currentState.currentList?.isNotEmpty() == true) {
                        barchartUseCase.getQuotes(currentState.currentList).collect(QuoteCollector(this@MarketTickerViewModel))
                    }
                }
        }
    }

    fun cancelQuotesJob() {
        if (quotesJob?.isActive == true) {
            quotesJob?.cancel()
        }
    }

    private fun publishUiState() {
        // The list is chosen here, but the swap happens in a new coroutine. The active quote job
        // is cancelled first so its results cannot replace currentList after the switch. Then the
        // new list is published and a fresh quote job starts.
        val list = if (currentState.favoriteAsCurrent) {
            currentState.favoritesList
        } else {
            currentState.defaultList
        }
        viewModelScope.launch {
            cancelQuotesJob()
            currentState = currentState.copy(
                currentList = list
            )
            mutableState.value = currentState
            startQuotesRefresh()
        }
    }

    private class QuoteCollector(private val model: MarketTickerViewModel) : FlowCollector<Result<List<FinancialSymbolModel>>> {
        override suspend fun emit(value: Result<List<FinancialSymbolModel>>) {
            model.updateFromResult(value)
            model.mutableState.value = model.currentState
        }
    }

    private class WatchlistCollector(private val model: MarketTickerViewModel) : FlowCollector<Result<List<WatchlistModel>>> {
        override suspend fun emit(value: Result<List<WatchlistModel>>) {
            // Only the first watchlist of a successful result is used, and its name falls back to
            // empty when missing.
            val watchlist: List<WatchlistEntry>? = (value as? Result.Success)?.value?.firstOrNull()?.entries
            if (watchlist != null) {
                val watchlistName = (value as Result.Success).value?.get(0)?.name ?: ""
                model.updateWatchlist(watchlist, watchlistName)
            } else {
                // No watchlist loaded: clear the entries but keep the current name
                model.updateWatchlist(emptyList(), model.currentState.favoriteWatchlistName)
            }
        }
    }
}
