/*
 * Backs a screen that creates a new watchlist or edits an existing one, holding everything in one
 * EditWatchListUiState that is replaced by copy and pushed to observers through LiveData.
 * initWatchlistEditor must run first: it either sets up an empty new-watchlist state or loads an
 * existing watchlist, from the cache holder or from BarchartUseCase, and resolves each entry into
 * a search symbol. Later calls add or remove symbols, run searches whose results are merged
 * against the selection, validate the name, then save or delete. Saving or deleting an existing
 * watchlist relies on baseWatchlist, which only the load path sets.
 */
package com.telravex.android.viewmodel.dalrabex

import analytics.TrackEventUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.EditWatchListUiState
import com.telravex.android.ui.state.dalrabex.EditWatchlistDialogType
import config.baseUrl
import environment.EnvironmentManager
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import session.SessionUseCase
import watchlist.WatchlistCacheHolder
import java.util.HashMap

class EditWatchListViewModel(
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    internal val trackEventUseCase: TrackEventUseCase,
    private val watchlistCacheHolder: WatchlistCacheHolder,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    // Initial state
    internal var uiState = EditWatchListUiState(inProgress = true)

    /**
     * Seeded with the initial state; outside code reads it as read-only LiveData through
     * getUiStateLiveData.
     */
    internal val mutableUiState = MutableLiveData(uiState)
    private val uiStateLiveData: LiveData<EditWatchListUiState> = mutableUiState

    // Resolved symbols keyed by watchlist entry symbol
    private val symbolCache = HashMap<String, SearchStockSymbolModel>()

    /**
     * Runs for the life of viewModelScope; distinctUntilChangedBy drops session emissions whose
     * tier has not changed, so isSubscriber is rewritten only when the tier actually changes, even
     * after initWatchlistEditor has replaced the whole state.
     */
    init {
        viewModelScope.launch {
            val sessionState = sessionUseCase.observeSession()
            sessionState.distinctUntilChangedBy { it.userTier }.collect { session ->
                uiState = uiState.copy(isSubscriber = session.userTier == UserTier.Subscriber)
                mutableUiState.value = uiState
            }
        }
    }

    fun dismissDialog() {
        viewModelScope.launch {
            uiState = uiState.copy(currentDialog = EditWatchlistDialogType.NoDialog)
            mutableUiState.value = uiState
        }
    }

    /**
     * Starts from a brand-new state, so selections, dialogs and flags from any earlier editor
     * session are discarded; isSubscriber comes from a one-off read of the current session.
     */
    fun initWatchlistEditor(watchlistId: String, watchListName: String, isNewWatchlist: Boolean, isCreateAsFavorite: Boolean) {
        viewModelScope.launch {
            val sessionState = sessionUseCase.getUserSession()
            uiState = EditWatchListUiState(
                inProgress = true,
                isSubscriber = sessionState.userTier == UserTier.Subscriber
            )
            mutableUiState.value = uiState

            // The watchlists returned here are not used; each emission only clears progress and
            // stores the flags and name. baseWatchlist stays null, which sends saveWatchlist down
            // its create branch.
            if (isNewWatchlist) {
                barchartUseCase.getWatchlists().collect {
                    uiState = uiState.copy(
                        inProgress = false,
                        isNewWatchlist = isNewWatchlist,
                        isCreateAsFavorite = isCreateAsFavorite,
                        watchListName = watchListName
                    )
                    mutableUiState.value = uiState
                }
            } else {
                loadWatchlist(watchlistId)
            }
        }
    }

    /**
     * Removes every selected symbol whose barchartName matches; searchResultSymbolList is left as
     * is, so its isAdded flags are not cleared here.
     */
    fun onSymbolSelected(searchStock: SearchStockSymbolModel) {
        viewModelScope.launch {
            uiState = uiState.copy(
                selectedSymbolList = uiState.selectedSymbolList
                    .filterNot { it.barchartName == searchStock.barchartName }
                    .toMutableList()
            )
            mutableUiState.value = uiState
        }
    }

    fun searchSymbols(filter: String) {
        viewModelScope.launch {
            // Each emission replaces the search results, marking those whose displayName matches
            // an added symbol in the current selection.
            barchartUseCase.searchSymbol(filter).collect { results ->
                uiState = uiState.copy(
                    searchResultSymbolList = mergeSymbolLists(uiState.selectedSymbolList, results)
                )
                mutableUiState.value = uiState
            }
        }
    }

    fun saveWatchlist(watchListName: String) {
        viewModelScope.launch {
            mutableUiState.value = uiState.copy(inProgress = true)
            // Existing watchlists need baseWatchlist from loadWatchlist; the !! throws if this
            // runs in edit mode before loading finished. Entries are rebuilt from the selection,
            // with barchartName as symbol and tgamName as tgamSymbol.
            if (!uiState.isNewWatchlist) {
                val updatedWatchlist = uiState.baseWatchlist!!.copy(
                    displayName = watchListName,
                    entries = uiState.selectedSymbolList
                        .map { WatchlistEntry(symbol = it.barchartName, tgamSymbol = it.tgamName) }
                        .toMutableList()
                )
                barchartUseCase.updateWatchlist(updatedWatchlist).collect {
                    uiState = uiState.copy(isSaved = true, inProgress = false)
                    mutableUiState.value = uiState
                }
            } else {
                val symbols = uiState.selectedSymbolList
                    .map { WatchlistEntry(symbol = it.barchartName, tgamSymbol = it.tgamName) }
                    .toMutableList()
                barchartUseCase.createWatchlist(
                    watchListName, symbols,
                    uiState.isCreateAsFavorite
                ).collect {
                    uiState = uiState.copy(isSaved = true, inProgress = false)
                    mutableUiState.value = uiState
                }
            }
        }
    }

    /**
     * Valid when no watchlist has this name ignoring case, or when it equals the current name.
     * Example: lists "Tech" and "Energy", current "Tech": "tech" is valid, "energy" is not.
     */
    fun validateWatchlistName(name: String, watchListName: String) {
        viewModelScope.launch {
            mutableUiState.value = uiState.copy(inProgress = true)
            barchartUseCase.getWatchlists().collect { watchlists ->
                uiState = uiState.copy(
                    inProgress = false,
                    isValid = watchlists.none { it.displayName.equals(name, ignoreCase = true) } || name.equals(watchListName, ignoreCase = true)
                )
                mutableUiState.value = uiState
            }
        }
    }

    fun deleteWatchlist() {
        viewModelScope.launch {
            // With no loaded watchlist (new mode) nothing happens and no progress is shown.
            val watchlistId = uiState.baseWatchlist?.id ?: return@launch
            uiState = uiState.copy(inProgress = true)
            mutableUiState.value = uiState
            barchartUseCase.deleteWatchlist(watchlistId).collect {
                uiState = uiState.copy(isDeleted = true, inProgress = false)
                mutableUiState.value = uiState
            }
        }
    }

    fun clearFeedback() {
        viewModelScope.launch {
            uiState = uiState.copy(inProgress = false, isError = false)
            mutableUiState.value = uiState
        }
    }

    /**
     * isNew picks both the event name and the path appended to the environment's base URL.
     */
    fun trackSaveEvent(isNew: Boolean) {
        viewModelScope.launch {
            if (isNew) {
                trackEventUseCase.trackEvent(sessionUseCase.getUserSession().id, "Create Watchlist",
                    environmentManager.baseUrl() + "investing/markets/watchlist/create", eventCategory = "financial-tool")
            } else {
                trackEventUseCase.trackEvent(sessionUseCase.getUserSession().id, "Edit Watchlist",
                    environmentManager.baseUrl() + "investing/markets/watchlist/edit", eventCategory = "financial-tool")
            }
        }
    }

    /**
     * All checks run synchronously before launching, so an already flagged model, a barchartName
     * already selected, or a full list for non-subscribers is ignored. Example: a non-subscriber
     * with 49 symbols can add one more to reach 50; at 50 further adds are dropped.
     */
    fun addSymbolIfAllowed(symbolModel: SearchStockSymbolModel) {
        if (!symbolModel.isAdded) {
            val isAlreadyAdded = uiState.selectedSymbolList.any { it.barchartName == symbolModel.barchartName }
            if (isAlreadyAdded) return
            // Non-subscribers are limited to 50 symbols
            if (!uiState.isSubscriber && uiState.selectedSymbolList.size >= 50) return

            viewModelScope.launch {
                uiState = uiState.copy(
                    selectedSymbolList = (uiState.selectedSymbolList + symbolModel.copy(isAdded = true)).toMutableList()
                )
                mutableUiState.value = uiState
            }
        }
    }

    fun showDialog(editWatchlistDialogType: EditWatchlistDialogType) {
        viewModelScope.launch {
            uiState = uiState.copy(currentDialog = editWatchlistDialogType)
            mutableUiState.value = uiState
        }
    }

    /**
     * Returns the given list itself, unchanged.
     */
    fun passThroughSymbols(symbolsList: List<SearchStockSymbolModel>): List<SearchStockSymbolModel> {
        return symbolsList
    }

    /**
     * Matches on displayName, not barchartName; a result is flagged only if its local match is
     * already isAdded. If several local symbols share a displayName, associateBy keeps the last
     * one. Example: local "Apple" isAdded=true, results "Apple" and "Amazon" give "Apple" flagged
     * and "Amazon" as received.
     */
    fun mergeSymbolLists(localSymbols: List<SearchStockSymbolModel>, searchResultSymbols: List<SearchStockSymbolModel>): List<SearchStockSymbolModel> {
        val existingMap = localSymbols.associateBy { it.displayName }
        return searchResultSymbols.map { incomingItem ->
            val match = existingMap[incomingItem.displayName]
            if (match != null && match.isAdded) {
                incomingItem.copy(isAdded = true)
            } else {
                incomingItem
            }
        }.toMutableList()
    }

    fun getUiStateLiveData(): LiveData<EditWatchListUiState> = uiStateLiveData

    /**
     * A cache hit fills the state once and returns without calling BarchartUseCase; otherwise
     * every emission of the remote watchlist rebuilds the state. Both paths sort by displayName
     * and give the original, selected and search lists separate list copies.
     */
    private suspend fun loadWatchlist(watchlistId: String) {
        val cached = watchlistCacheHolder.getWatchlist(watchlistId)
        if (cached != null) {
            uiState = uiState.copy(baseWatchlist = cached)
            // baseWatchlist is stored before resolving so later saves and deletes can find the id.
            val symbols = resolveEntrySymbols(cached).sortedBy { it.displayName }
            val selectedSymbols = symbols.toMutableList()
            uiState = uiState.copy(
                inProgress = false, isError = false,
                watchListName = cached.displayName,
                originalSymbolList = symbols.toMutableList(),
                selectedSymbolList = symbols.toMutableList(),
                searchResultSymbolList = selectedSymbols
            )
            mutableUiState.value = uiState
            return
        }
        barchartUseCase.getWatchlist(watchlistId).collect { watchlist ->
            uiState = uiState.copy(baseWatchlist = watchlist)
            val symbols = resolveEntrySymbols(watchlist).sortedBy { it.displayName }
            uiState = uiState.copy(
                inProgress = false, isError = false,
                watchListName = watchlist.displayName,
                originalSymbolList = symbols.toMutableList(),
                selectedSymbolList = symbols.toMutableList(),
                searchResultSymbolList = symbols.toMutableList()
            )
            mutableUiState.value = uiState
        }
    }

    /**
     * Entries are resolved concurrently in viewModelScope; awaitAll keeps entry order, and a
     * failure in any lookup is rethrown here.
     */
    private suspend fun resolveEntrySymbols(watchlist: WatchlistModel): List<SearchStockSymbolModel> {
        val deferred = watchlist.entries.map { entry ->
            viewModelScope.async {
                // Check cache first
                if (symbolCache.containsKey(entry.symbol)) {
                    return@async symbolCache[entry.symbol]!!.copy(isAdded = true)
                }

                // Otherwise search for the symbol
                var result: SearchStockSymbolModel? = null
                // Searches by tgamSymbol when present, else by symbol; the last emission wins,
                // taking its first result whose tgamName equals entry.tgamSymbol, a comparison
                // against null when the entry has no tgamSymbol.
                barchartUseCase.searchSymbol(entry.tgamSymbol ?: entry.symbol)
                    .collect { results ->
                        result = results.firstOrNull {
                            it.tgamName == entry.tgamSymbol
                        }
                    }
                (result ?: symbolCache[entry.symbol])?.copy(isAdded = true)
            }
        }
        val results = deferred.awaitAll()
        // Entries matching neither the search nor the cache resolve to null and are dropped, so
        // the editor shows fewer symbols than the watchlist holds.
        return results.filterNotNull().toMutableList()
    }
}
