/*
 * Drives a create-or-edit watchlist screen. It holds one immutable EditWatchListUiState in
 * uiState, replaces it with a copy on each change, and pushes that copy to a LiveData the screen
 * observes. saveWatchlist starts the flow: for a new list it fetches leader symbols, and for an
 * existing list it loads from WatchlistCache or the Barchart use case. The add, remove, filter and
 * validate methods then reshape the base, search and selected symbol lists, and submitWatchlist or
 * deleteWatchlist sends the result. Handlers map success, unauthorized and other failures onto the
 * loading, error and expired-session flags, and an init collector re-runs the save flow after a
 * session refresh.
 */
package app.misarix

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.mapper.toAppLink
import articles.errorMessage
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolFlag
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.EditWatchListUiState
import com.telravex.android.ui.state.dalrabex.EditWatchlistDialogType
import app.barchart.BarchartUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import analytics.AnalyticsTracker
import app.article6.WatchlistCache
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

/**
 * Collaborators are injected. BarchartUseCase returns flows of Result that the private handle*
 * methods consume, and WatchlistCache is updated after each create, modify or delete succeeds.
 */
class EditWatchlistViewModel(
    private val barchartUseCase: BarchartUseCase,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val watchlistCacheHolder: WatchlistCache,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * uiState is the single copy every method reads and rewrites before publishing. It starts in a
     * loading state, so the screen shows a spinner until saveWatchlist produces data.
     */
    private var uiState = EditWatchListUiState(isLoading = true)
    /**
     * The screen reads this only through getUiStateLiveData. Setting value must happen on the main
     * thread, which viewModelScope's default dispatcher provides.
     */
    private val mutableUiState = MutableLiveData(uiState)
    private val uiStateLiveData: LiveData<EditWatchListUiState> = mutableUiState
    /**
     * Keyed by barchartName and kept for the ViewModel's lifetime. resolveSymbols fills it with
     * every symbol a lookup returns, plus Undefined placeholders for entries a successful lookup
     * did not include.
     */
    private val symbolCache: HashMap<String, SearchStockSymbolModel> = hashMapOf()

    init {
        // Re-runs the save flow once the session is refreshed after it had expired
        viewModelScope.launch {
            // The first emission passes distinctUntilChangedBy but does nothing, because
            // isExpiredSession starts false. Later emissions pass only when the refresh key
            // changes, so one session refresh triggers at most one re-run.
            sessionUseCase.observeUserSession().distinctUntilChangedBy { it.getRefreshSessionKey() }.collect {
                // A handler sets isExpiredSession on TgamUnauthorizedFailure. Clearing it before
                // the re-run keeps a further refresh from repeating the save unless the retry
                // fails unauthorized again.
                if (uiState.isExpiredSession) {
                    uiState = uiState.copy(isExpiredSession = false)
                    saveWatchlist(
                            uiState.watchlistId,
                            uiState.watchlistName,
                            uiState.isNewWatchlist,
                            false
                    )
                }
            }
        }
    }

    fun dismissDialog() {
        viewModelScope.launch {
            uiState = uiState.copy(confirmationDialogType = EditWatchlistDialogType.NoDialog)
            mutableUiState.value = uiState
        }
    }

    /**
     * Builds a fresh state rather than a copy, so lists, dialogs and flags from an earlier run are
     * dropped. isSubscriber is taken from the session tier and later caps the selection size in
     * addSymbolToSelection.
     */
    fun saveWatchlist(watchlistId: String, watchListName: String, isNewWatchlist: Boolean, createAsFavorite: Boolean) {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()

            uiState = EditWatchListUiState(
                    isLoading = true,
                    watchlistId = watchlistId,
                    isSubscriber = userSession.userTier == UserTier.Subscriber)

            mutableUiState.value = uiState
            if(isNewWatchlist) {
                // Each emission of the leaders flow goes through handleSaveResult. isNewWatchlist,
                // the favorite flag and the name enter the state only there, not in the reset
                // above.
                barchartUseCase.observeLeaders().collect {
                    handleSaveResult(it, isNewWatchlist, createAsFavorite, watchListName)
                }
            }else{
                loadWatchlist(watchlistId)
            }
        }
    }

    /**
     * Matching is by barchartName across all three lists. For example, removing a selected symbol
     * flips isAdded to false in the base and search lists and deletes it from the selection. A
     * symbol not in the selection only has its isAdded flag cleared wherever it appears.
     */
    fun removeSymbolFromSelection(searchStock: SearchStockSymbolModel) {
        viewModelScope.launch {
            val removedSymbol = searchStock.copy(isAdded = false)
            val updatedBaseSymbols = uiState.baseSymbols.map {
                if (it.barchartName == searchStock.barchartName) removedSymbol else it
            }.toMutableList()
            val updatedSearchSymbols = uiState.searchSymbols.map {
                if (it.barchartName == searchStock.barchartName) removedSymbol else it
            }.toMutableList()

            val newSelectedSymbolList = uiState.selectedSymbolList.toMutableList()
            // Removes the selected item with the same barchartName as searchStock.
            newSelectedSymbolList.removeAll { it.barchartName == searchStock.barchartName }

            uiState = uiState.copy(
                baseSymbols = updatedBaseSymbols, searchSymbols = updatedSearchSymbols,
                selectedSymbolList = newSelectedSymbolList)

            // filterSymbols does the publishing. It launches its own coroutine, so the screen sees
            // this change right after, re-applying the current search text.
            filterSymbols(uiState.searchText)
        }
    }

    /**
     * Only the published copy carries isLoading = true. The uiState field keeps its previous flag,
     * and the result handlers copy from that field.
     */
    fun submitWatchlist(watchListName: String) {
        viewModelScope.launch {
            mutableUiState.value = uiState.copy(isLoading = true)
            if (!uiState.isNewWatchlist) {
                // An existing watchlist needs baseWatchlist, which loadWatchlist or
                // handleLoadResult sets. If neither has run, the !! throws here.
                val baseWatchlist = uiState.baseWatchlist!!
                // Entry order follows selectedSymbolList. Symbols added in this session come
                // first, because addSymbolToSelection inserts at index 0, and loaded ones follow
                // sorted by displayName.
                val entries = uiState.selectedSymbolList.map {
                    WatchlistEntry(symbol = it.barchartName, tgamSymbol = it.tgamName)
                }
                // copy keeps the id and all other fields of the loaded watchlist, replacing only
                // the name and the entries.
                val modifiedWatchlist = baseWatchlist.copy(tgamName = watchListName, entries = entries)
                barchartUseCase.modifyWatchlist(modifiedWatchlist).collect {
                    handleModifyResult(it)
                }
            } else {
                val entries = uiState.selectedSymbolList.map {
                    WatchlistEntry(symbol = it.barchartName, tgamSymbol = it.tgamName)
                }
                // isCreateAsFavorite was stored by handleSaveResult from the flag given to
                // saveWatchlist.
                barchartUseCase.createWatchlist(watchListName, entries, uiState.isCreateAsFavorite).collect {
                    handleCreateResult(it)
                }
            }
        }
    }

    /**
     * Runs a symbol lookup on name, which is the search text. watchListName is only carried into
     * the state so the typed title survives the update.
     */
    fun validateWatchlistName(name: String, watchListName: String) {
        viewModelScope.launch {
            mutableUiState.value = uiState.copy(isLoading = true)
            barchartUseCase.lookupSymbol(name).collect {
                handleValidateResult(it, name, watchListName)
            }
        }
    }

    /**
     * Page analytics use the session id and the app link base plus a create or edit path. The page
     * title and the origin type are fixed per branch.
     */
    fun trackWatchlistAction(isNew: Boolean) {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()
            if (isNew) {
                val link = environmentManager.toAppLink() + "investing/markets/watchlist/create"
                trackEventUseCase.trackPageEvent(userSession.id, "Create Watchlist", link, originType = "financial-tool")
            } else {
                val link = environmentManager.toAppLink() + "investing/markets/watchlist/edit"
                trackEventUseCase.trackPageEvent(userSession.id, "Edit Watchlist", link, originType = "financial-tool")
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike trackWatchlistAction. These links end with
     * a trailing slash; the page-event links do not.
     */
    fun trackScreenView(context: Context, isNewWatchList: Boolean) {
        if (isNewWatchList) {
            val link = environmentManager.toAppLink() + "investing/markets/watchlist/create/"
            Tracker.trackView(context, link, "Create Watchlist")
        } else {
            val link = environmentManager.toAppLink() + "investing/markets/watchlist/edit/"
            Tracker.trackView(context, link, "Edit Watchlist")
        }
    }

    fun showDialog(editWatchlistDialogType: EditWatchlistDialogType) {
        viewModelScope.launch {
            uiState = uiState.copy(confirmationDialogType = editWatchlistDialogType)
            mutableUiState.value = uiState
        }
    }

    fun asSymbolList(symbolsList: List<SearchStockSymbolModel>): List<SearchStockSymbolModel> = symbolsList

    /**
     * Three guards run against the current state before launching. The symbol must not be flagged
     * as added, it must not already be selected by barchartName, and a non-subscriber must hold
     * fewer than 50. For example, a non-subscriber with 50 selected gets no change and no state
     * update.
     */
    fun addSymbolToSelection(symbolModel: SearchStockSymbolModel) {
        if (symbolModel.isAdded) return
        if (uiState.selectedSymbolList.any { it.barchartName == symbolModel.barchartName }) return
        if(!uiState.isSubscriber && uiState.selectedSymbolList.size >= 50){
            return
        }
        viewModelScope.launch {
            val addedSymbol = symbolModel.copy(isAdded = true)
            var newBaseSymbols = uiState.baseSymbols
            // A symbol already in the base list is replaced by its added copy; one found only
            // through search is appended. Sorting by displayName afterwards places appended
            // symbols in order.
            if (newBaseSymbols.any { it.barchartName == symbolModel.barchartName }) {
                newBaseSymbols = newBaseSymbols.map {
                    if (it.barchartName == symbolModel.barchartName) addedSymbol else it
                }.toMutableList()
            } else {
                newBaseSymbols.add(addedSymbol)
            }

            val sortedBaseSymbols = newBaseSymbols.sortedBy { it.displayName }.toMutableList()
            val updatedSearchSymbols = uiState.searchSymbols.map {
                if (it.barchartName == symbolModel.barchartName) addedSymbol else it }.toMutableList()

            val newSelectedSymbolList = uiState.selectedSymbolList.toMutableList()
            // Inserting at the front shows the newest pick first, and submitWatchlist saves
            // entries in this order.
            newSelectedSymbolList.add(0, addedSymbol)

            uiState = uiState.copy(
                baseSymbols = sortedBaseSymbols, searchSymbols = updatedSearchSymbols,
                selectedSymbolList = newSelectedSymbolList)

            mutableUiState.value = uiState
        }
    }

    fun clearError() {
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = false, isError = false)
            mutableUiState.value = uiState
        }
    }

    /**
     * Does nothing when there is no loaded watchlist or it has no id. That covers a new, unsaved
     * list, and leaves isLoading untouched.
     */
    fun deleteWatchlist() {
        viewModelScope.launch {
                    val watchlist = uiState.baseWatchlist ?: return@launch
                    val watchlistId = watchlist.id ?: return@launch
                    uiState = uiState.copy(isLoading = true)

                    mutableUiState.value = uiState
                    barchartUseCase.deleteWatchlist(watchlistId).collect {
                        handleDeleteResult(it, watchlistId)
                    }
        }
    }

    /**
     * An empty filter resets the search list to the base list. Any other text keeps the current
     * search list, which validateWatchlistName fills with lookup results, and only records the
     * text. For example, clearing the box restores every base symbol.
     */
    fun filterSymbols(filter: String) {
        viewModelScope.launch {
            val symbols = if (filter.isEmpty()) uiState.baseSymbols else uiState.searchSymbols
            uiState = uiState.copy(
                searchText = filter,
                searchSymbols = symbols
            )
            mutableUiState.value = uiState
        }
    }

    /**
     * Matches on displayName, not barchartName. A result whose local counterpart is added gets
     * isAdded = true; the others are returned unchanged, and isAdded is never cleared here. If
     * several local symbols share a displayName, associateBy keeps the last one.
     */
    fun mergeSymbols(
        localSymbols: List<SearchStockSymbolModel>,
        searchResultSymbols: List<SearchStockSymbolModel>
    ): MutableList<SearchStockSymbolModel> {
        val addedSymbols = localSymbols.associateBy { it.displayName }
        return searchResultSymbols.map { searchSymbol ->
            addedSymbols[searchSymbol.displayName]?.takeIf { it.isAdded }?.let {
                searchSymbol.copy(isAdded = true)
            } ?: searchSymbol
        }.toMutableList()
    }

    fun getUiStateLiveData(): LiveData<EditWatchListUiState> = uiStateLiveData

    /**
     * A cache hit builds the state without a fetch. A miss fetches the watchlist and handles it in
     * handleLoadResult, which fills the same fields.
     */
    private suspend fun loadWatchlist(watchlistId: String) {
        val watchlist = watchlistCacheHolder.getById(watchlistId)
        if (watchlist != null) {
            // baseWatchlist is stored before resolving, so submitWatchlist and deleteWatchlist can
            // find it.
            uiState = uiState.copy(baseWatchlist = watchlist)
            val sortedSymbols = resolveSymbols(watchlist).sortedBy { it.displayName }
            // Base, search and selected lists start as separate copies of the same sorted symbols,
            // so later edits to one list do not change the others.
            uiState = uiState.copy(
                    isLoading = false,
                    isError = false,
                    watchlistName = watchlist.displayName,
                    baseSymbols = sortedSymbols.toMutableList(),
                    searchSymbols = sortedSymbols.toMutableList(),
                    selectedSymbolList = sortedSymbols.toMutableList())
            mutableUiState.value = uiState
        } else {
            barchartUseCase.fetchWatchlist(watchlistId).collect {
                handleLoadResult(it)
            }
        }
    }

    // Looks up every watchlist entry in parallel, using the symbol cache where possible
    private suspend fun resolveSymbols(watchlist: WatchlistModel): MutableList<SearchStockSymbolModel> {
        // Lookups run concurrently, one async per entry in viewModelScope. awaitAll keeps entry
        // order, and each branch yields a non-null symbol.
        return watchlist.entries.map { entry ->
            viewModelScope.async {
                if (symbolCache.containsKey(entry.symbol)) {
                    // Cached symbols keep whatever isAdded they were stored with, so the copy
                    // forces true for a watchlist member.
                    return@async symbolCache[entry.symbol]!!.copy(isAdded = true)
                }
                var resolvedSymbol: SearchStockSymbolModel? = null
                // The lookup query prefers tgamSymbol, but a result counts as the entry only when
                // its barchartName equals entry.symbol. For example, an entry with tgamSymbol B
                // and symbol A is looked up as B, and the result named A is chosen.
                val barchartSymbol = entry.tgamSymbol ?: entry.symbol
                barchartUseCase.lookupSymbol(barchartSymbol).collect { result ->
                    if (result is Result.Success) {
                        val symbols = result.value as List<SearchStockSymbolModel>?
                        symbols?.forEach {
                            // Every returned symbol is cached, not just the match. A later lookup
                            // for another entry in the same results then hits the cache at the
                            // check above.
                            symbolCache[it.barchartName] = it
                            if (it.barchartName == entry.symbol) {
                                resolvedSymbol = it.copy(isAdded = true)
                            }
                        }

                        // After a successful lookup that did not return the entry's own symbol, an
                        // Undefined placeholder is cached. Later resolutions reuse it instead of
                        // searching again.
                        if (!symbolCache.containsKey(entry.symbol)) {
                            val undefinedWatchlist = SearchStockSymbolModel(
                                true, SymbolType.Undefined, entry.symbol,
                                entry.tgamSymbol, "", country = SearchStockSymbolFlag.NoFlag)

                            symbolCache[entry.symbol] = undefinedWatchlist
                        }
                    }
                }
                // When the lookup never succeeded, an uncached Undefined placeholder keeps the
                // entry in the selection and in a later save.
                resolvedSymbol ?: symbolCache[entry.symbol]?.copy(isAdded = true) ?: SearchStockSymbolModel(
                    true, SymbolType.Undefined, entry.symbol,
                    entry.tgamSymbol, "", country = SearchStockSymbolFlag.NoFlag)
            }
        }.awaitAll().filterNotNull().toMutableList()
    }

    /**
     * Only the first watchlist in a successful result is used; a null or empty list shows an
     * error. An unauthorized failure sets isExpiredSession, and the init collector retries once
     * the session refreshes.
     */
    private suspend fun handleLoadResult(result: Result<*>) {
        when {
            result is Result.Success -> {
                val value = result.value as List<WatchlistModel>?
                val baseWatchlist = value?.firstOrNull()
                if (baseWatchlist == null) {
                    uiState = uiState.copy(isLoading = false, isError = true)
                    mutableUiState.value = uiState
                } else {
                    uiState = uiState.copy(baseWatchlist = baseWatchlist)
                    val symbolsList = resolveSymbols(baseWatchlist).sortedBy { it.displayName }
                    uiState = uiState.copy(
                        isLoading = false,
                        isError = false,
                        watchlistName = baseWatchlist.displayName,
                        baseSymbols = symbolsList.toMutableList(),
                        searchSymbols = symbolsList.toMutableList(),
                        selectedSymbolList = symbolsList.toMutableList()
                        )
                    mutableUiState.value = uiState
                }
            }
            result is Result.TgamUnauthorizedFailure -> {
                uiState = uiState.copy(
                    isLoading = false,
                    isError = false,
                    isExpiredSession = true)
                mutableUiState.value = uiState
            }
            else -> {
                // The fixed text is used only when the result carries no error message of its own.
                val errorMsg = result.errorMessage() ?: "Failed to load watchlist"

                trackEventUseCase.trackError("EditWatchlist", errorMsg, null)
                uiState = uiState.copy(isLoading = false, isError = true)
                mutableUiState.value = uiState
            }
        }
    }

    /**
     * On success, the leader symbols become both the base and the search list, and the selection
     * stays as saveWatchlist reset it. Every non-success, unauthorized included, is shown as an
     * error, since this path has no expired-session branch.
     */
    private suspend fun handleSaveResult(
        result: Result<*>,
        isNewWatchlist: Boolean,
        createAsFavorite: Boolean,
        watchListName: String
    ) {
        when {
            (result is Result.Success) -> {
                // A null value becomes an empty list, so the screen opens with no suggestions
                // rather than failing.
                val watchListSymbols = (result.value as List<SearchStockSymbolModel>?)?.toMutableList() ?: arrayListOf()
                uiState = uiState.copy(
                    isLoading = false,
                    isNewWatchlist = isNewWatchlist,
                    isCreateAsFavorite = createAsFavorite,
                    watchlistName = watchListName,
                    baseSymbols = watchListSymbols,
                    searchSymbols = watchListSymbols)
                mutableUiState.value = uiState
            }

            else -> {
                val errorMsg = result.errorMessage() ?: "Failed to fetch leaders"

                trackEventUseCase.trackError("EditWatchlist", errorMsg, null)
                uiState = uiState.copy(
                    isLoading = false,
                    isError = true,
                    isNewWatchlist = isNewWatchlist)
                mutableUiState.value = uiState
            }
        }
    }

    private suspend fun handleCreateResult(result: Result<*>) {
        when {
            result is Result.Success -> {
                when {
                    (result.value == null) -> {
                        uiState = uiState.copy(isLoading = false, isError = true)
                        mutableUiState.value = uiState
                    }

                    else -> {
                        // The subscriber cookie flag comes from NewsApplication, not from the
                        // isSubscriber stored in the state.
                        val isSubscriber: Boolean = NewsApplication.isSubscriber()
                        trackEventUseCase.trackIdentifyEvent(IdentifyEventType.WatchList, ankoIdOrNull = 841, authToken = "10.1", hasSubscriberCookie = isSubscriber)
                        // The created watchlist goes into the cache, so screens reading
                        // WatchlistCache can find it without a fetch.
                        val newWatchlist = result.value as WatchlistModel
                        watchlistCacheHolder.add(newWatchlist)
                        // isLoading is left unchanged here. isWatchListSaved with watchlistEditResult
                        // marks completion.
                        uiState = uiState.copy(
                            isWatchListSaved = true,
                            watchlistEditResult = "WATCHLIST_RESULT_CREATED")
                        mutableUiState.value = uiState
                    }
                }
            }
            result is Result.TgamUnauthorizedFailure -> {
                uiState = uiState.copy(
                    isLoading = false,
                    isError = false,
                    isExpiredSession = true)
                mutableUiState.value = uiState
            }
            else -> {
                val errorMsg = result.errorMessage() ?: "Failed to create watchlist"

                trackEventUseCase.trackError("EditWatchlist", errorMsg, null)
                uiState = uiState.copy(isLoading = false, isError = true)
                mutableUiState.value = uiState
            }
        }
    }

    private suspend fun handleModifyResult(result: Result<*>) {
        when {
            result is Result.Success -> {
                // The cast expects the success value to be the modified watchlist. Passing it to
                // the cache lets loadWatchlist return the new name and entries next time.
                val modifiedWatchlist = result.value as WatchlistModel
                watchlistCacheHolder.add(modifiedWatchlist)

                // As with create, isWatchListSaved and the result string mark completion.
                // isLoading is left as it was in the uiState field.
                uiState = uiState.copy(
                    isWatchListSaved = true,
                    watchlistEditResult = "WATCHLIST_RESULT_MODIFIED")
                mutableUiState.value = uiState
            }
            result is Result.TgamUnauthorizedFailure -> {
                uiState = uiState.copy(
                    isLoading = false,
                    isError = false,
                    isExpiredSession = true)
                mutableUiState.value = uiState
            }
            else -> {
                val errorMsg = result.errorMessage() ?: "Failed to modify watchlist"

                trackEventUseCase.trackError("EditWatchlist", errorMsg, null)
                uiState = uiState.copy(isLoading = false, isError = true)
                mutableUiState.value = uiState

            }
        }
    }

    /**
     * On success, the watchlist is removed from the cache by the id taken from baseWatchlist, so
     * later cache lookups miss it.
     */
    private suspend fun handleDeleteResult(result: Result<*>, watchListId: String) {
        when {
            result is Result.Success -> {
                val isSubscriber: Boolean = NewsApplication.isSubscriber()
                trackEventUseCase.trackIdentifyEvent(IdentifyEventType.WatchList, ankoIdOrNull = 841, authToken = "10.1", hasSubscriberCookie = isSubscriber)
                watchlistCacheHolder.remove(watchListId)
                uiState = uiState.copy(
                    isWatchListSaved = true,
                    watchlistEditResult = "WATCHLIST_RESULT_DELETED")
                mutableUiState.value = uiState
            }
            result is Result.TgamUnauthorizedFailure -> {
                uiState = uiState.copy(
                    isLoading = false,
                    isError = false,
                    isExpiredSession = true)
                mutableUiState.value = uiState
            }
            else -> {
                val errorMsg = result.errorMessage() ?: "Failed to delete watchlist"

                trackEventUseCase.trackError("EditWatchlist", errorMsg, null)
                uiState = uiState.copy(
                    isLoading = false,
                    isError = true)

                mutableUiState.value = uiState
            }
        }
    }

    /**
     * On success, tracks the result count and the query, then merges the results with the base
     * list so picked symbols show as added. Any failure empties the search list but keeps the
     * text, and isLoading is cleared in both cases.
     */
    private suspend fun handleValidateResult(
            result: Result<*>,
            name: String,
            watchListName: String) {

        uiState = when {
            result is Result.Success -> {
                val value = result.value as List<SearchStockSymbolModel>?
                trackEventUseCase.trackSearchResults(value?.size ?: 0, name)
                val searchResults = value?.toMutableList() ?: arrayListOf()
                uiState.copy(
                    isLoading = false,
                    watchlistName = watchListName,
                    searchText = name,
                    searchSymbols = mergeSymbols(uiState.baseSymbols, searchResults))
            }
            else -> {
                uiState.copy(isLoading = false, searchText = name, searchSymbols = arrayListOf())
            }
        }

        mutableUiState.value = uiState
    }
}
