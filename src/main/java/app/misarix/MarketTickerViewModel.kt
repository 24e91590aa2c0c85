/*
 * Keeps the market-ticker screen state: a default quote list, a favorites list built from the
 * user's watchlist, and a flag choosing which one is current. Each change copies uiState and
 * pushes it to LiveData, then emitState copies the chosen list into currentList, cancels any
 * running quote job and starts refreshQuotes. loadInitial fills both lists, and
 * setFavoriteAsCurrent switches between them. uiState and loadJob are shared state, changed only
 * from code that viewModelScope launches.
 */
package app.misarix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article6.WatchlistCache
import app.barchart.BarchartUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.session3.PreferencesUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.dalrabex.MarketTickerUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MarketTickerViewModel(
    private val environmentManager: AppSettings,
    private val sessionUseCase: SessionUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val watchlistCacheHolder: WatchlistCache
) : ViewModel() {

    /**
     * Tracks only the quote refresh, so refreshQuotes can skip a duplicate and emitState can
     * cancel it before restarting.
     */
    private var loadJob: Job? = null

    private var uiState = MarketTickerUiState(isLoading = false)

    private val mutableState = MutableLiveData(uiState)

    val liveState: LiveData<MarketTickerUiState> = mutableState

    fun setFavoriteAsCurrent(favoriteAsCurrent: Boolean) {
        viewModelScope.launch {
            uiState = uiState.copy(favoriteAsCurrent = favoriteAsCurrent)
            mutableState.value = uiState

            emitState()
        }
    }

    private suspend fun loadDefaultTickers() {

        // Each emission replaces defaultList, and a failed result gives an empty list; it also
        // clears favoriteWatchlistName, which loadWatchlistTickers then sets again.
        barchartUseCase.getDefaultQuotes().collect {
            val models =
                if (it is Result.Success) it.value as List<FinancialSymbolModel>? else null

            uiState = uiState.copy(
                defaultList = models ?: listOf(),
                favoriteWatchlistName = ""
            )
            mutableState.value = uiState

            emitState()
        }
    }

    private suspend fun loadWatchlistTickers() {
        val userSession = sessionUseCase.getUserSession()

        val watchlistId = preferencesUseCase.getWatchlistId()

        // A logged-out user or a missing saved id gives an empty favorites list with a blank name,
        // without any request.
        if (!userSession.isLoggedIn || watchlistId == null) {
            populateWatchlist(
                listOf(),
                ""
            )
            return
        }
        // A cached watchlist is used as is and skips the network request.
        val watchlistModel = watchlistCacheHolder.getById(watchlistId)
        if (watchlistModel != null) {
            populateWatchlist(
                watchlistModel.entries,
                watchlistModel.name
            )
            return
        }

        barchartUseCase.getWatchlistQuotes(watchlistId).collect { wResult ->
            val watchlistModels =
                if (wResult is Result.Success) wResult.value as List<WatchlistModel>? else null
            // Only the first returned watchlist is used; if it has no entries, favorites become
            // empty but the previous name is kept.
            val watchlist = watchlistModels?.firstOrNull()
            watchlist?.entries?.let {
                populateWatchlist(
                    it,
                    watchlist.name ?: ""
                )
            } ?: populateWatchlist(
                listOf(),
                uiState.favoriteWatchlistName
            )
        }
    }

    private fun populateWatchlist(
        watchlistEntries: List<WatchlistEntry>,
        watchlistName: String?
    ) {
        val favoriteList = ArrayList<FinancialSymbolModel>(watchlistEntries.size)

        watchlistEntries.forEach {
            favoriteList.add(it.toMarketTickerItem())
        }

        // Sorting uses the display name, or the Barchart name when it is null, so the favorites
        // order does not depend on the watchlist's own order.
        val sortedFavorites = favoriteList.toList().sortedWith(MarketTickerComparator())

        uiState = uiState.copy(
            favoritesList = sortedFavorites,
            favoriteWatchlistName = watchlistName ?: ""
        )
        mutableState.value = uiState

        emitState()
    }

    private fun updateQuotes(result: Result<*>?) {
        if (result is Result.Success) {
            // Only a successful non-null list replaces currentList and clears isLoading; failures
            // leave the old quotes showing, and the collector publishes the state.
            val state = result.value as List<FinancialSymbolModel>?
            state?.let {
                uiState = uiState.copy(isLoading = false, currentList = it)
            }
        }
    }

    fun loadInitial() {
        viewModelScope.launch {
            loadDefaultTickers()
            loadWatchlistTickers()
        }
    }

    fun refreshQuotes() {
        // A quote refresh is already running.
        if (loadJob?.isActive == true) return

        loadJob = viewModelScope.launch {
            // A null or empty current list starts no request, so the job ends at once.
            uiState.currentList?.let {
                if (it.isNotEmpty()) {
                    barchartUseCase.getQuotes(it).collect(UiStateCollector(this@MarketTickerViewModel))
                }
            }
        }
    }

    fun cancelQuoteJob() {
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }
    }

    private fun emitState() {
        val list =
            if (uiState.favoriteAsCurrent)
                uiState.favoritesList
            else
                uiState.defaultList

        // For example, with favoriteAsCurrent true and three favorites, currentList becomes those
        // three and getQuotes is called with them after the old job is cancelled.
        viewModelScope.launch {
            cancelQuoteJob()
            uiState = uiState.copy(
                currentList = list
            )
            mutableState.value = uiState

            refreshQuotes()
        }
    }

    /**
     * Routes each flow emission into the view model's private state and republishes uiState even
     * when updateQuotes changed nothing.
     */
    private class UiStateCollector(private val viewModel: MarketTickerViewModel) :
        FlowCollector<Result<out Any?>?> {
        override suspend fun emit(value: Result<out Any?>?) {
            viewModel.updateQuotes(value)
            viewModel.mutableState.value = viewModel.uiState
        }
    }
}
