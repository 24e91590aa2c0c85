/*
 * Keeps the state of a watchlist selection screen in one LiveData and drives it from the user
 * session. At construction it starts collecting session changes, skipping emissions whose refresh
 * key has not changed. A logout empties the list and the cache, and any other session change
 * reloads the watchlists in a cancellable refresh job. Loaded results are sorted, cached and
 * copied into the state. Selecting a watchlist only rewrites the in-memory copy until
 * saveSelectedWatchlist persists the chosen id.
 */
package app.misarix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article.mapper.sortWatchlists
import app.article6.WatchlistCache
import app.barchart.BarchartUseCase
import app.session2.SessionUseCase
import app.session3.PreferencesUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.SelectedFavoriteWatchListUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

internal class SelectedWatchlistViewModel(
    private val sessionUseCase: SessionUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val watchlistCacheHolder: WatchlistCache
) : ViewModel() {

    /**
     * Assigned in init before the session watch starts, because a session emission calls
     * updateState, which reads this field.
     */
    private val mutableUiState: MutableLiveData<SelectedFavoriteWatchListUiState>
    /**
     * Holds the latest refresh launch so that a newer session change cancels an unfinished load
     * instead of letting two collectors write uiState.
     */
    private var refreshJob: Job? = null
    /**
     * Working copy of the state; each change replaces it with a copy and then publishes it through
     * updateState.
     */
    private var uiState = SelectedFavoriteWatchListUiState(isLoading = true)

    /**
     * Sorted list from the last load or logout; selectWatchlist builds on it and resetWatchlists
     * restores it from the cache.
     */
    private var watchlists: List<WatchlistModel> = emptyList()

    val uiStateLiveData: LiveData<SelectedFavoriteWatchListUiState>
        get() = mutableUiState

    init {
        // live data for downstream consumers
        mutableUiState = MutableLiveData(uiState)

        // listen to session changes and refresh ui accordingly
        startSessionKeyWatch()
    }

    private fun refreshUiState() {
        refreshJob?.run {
            if (isActive) cancel()
        }
        refreshJob = viewModelScope.launch {
            // Clears a previous expired-session flag so it is not shown while the new request
            // runs, and publishes the loading state at once.
            uiState = uiState.copy(isLoading = true, isExpiredSession = false)
            updateState()

            val userSession = sessionUseCase.getUserSession()

            // no content for anonymous users
            if (userSession.userTier == UserTier.Anonymous) return@launch

            // Each emission of the watchlist flow replaces the state, so a later result overrides
            // an earlier error or success.
            barchartUseCase.getWatchlists().collect(WatchlistsResultCollector())
        }
    }

    private inner class WatchlistsResultCollector : FlowCollector<Result<*>> {

        override suspend fun emit(watchlistResult: Result<*>) {
            // An unauthorized result marks the session expired, a success loads the list, and any
            // other result is shown as an error.
            uiState = when (watchlistResult) {
                is Result.TgamUnauthorizedFailure -> uiState.copy(isLoading = false, isError = false, isExpiredSession = true)
                is Result.Success -> {
                    @Suppress("UNCHECKED_CAST")
                    val value = watchlistResult.value as List<WatchlistModel>?
                    value?.let(watchlistCacheHolder::replaceAll)
                    updateWatchlists(value)
                    uiState.copy(
                        isLoading = false,
                        isExpiredSession = false,
                        isError = false,
                        listOfWatchList = watchlists
                    )
                }
                else -> uiState.copy(isLoading = false, isError = true, isExpiredSession = false)
            }
            updateState()
        }
    }

    private fun updateWatchlists(watchlists: List<WatchlistModel>?) {
        // The sorted list becomes both the backing list and the cache contents, so resetWatchlists
        // later brings back this sorted order.
        this.watchlists = watchlists.sortWatchlists()
        watchlistCacheHolder.replaceAll(this.watchlists)
    }

    /**
     * Starts watching for user session changes and reflects changes to [watchlists].
     *
     * @return an active [Job]
     */
    private fun startSessionKeyWatch(): Job {
        return viewModelScope.launch {
            // The first session always passes; after that, only a changed refresh key reaches the
            // collector, so updates that keep the key neither reload nor clear.
            sessionUseCase.observeUserSession()
                .distinctUntilChangedBy(::getSessionRefreshKey)
                .collect(SessionChangeCollector())
        }
    }

    private fun getSessionRefreshKey(userSession: UserSessionModel): String {
        return userSession.getRefreshSessionKey()
    }

    fun resetWatchlists() {
        // Restores the cached list, dropping the isSelected flags set by selectWatchlist; the
        // stored watchlistId is left unchanged.
        watchlists = watchlistCacheHolder.watchlistModels
        uiState = uiState.copy(
            listOfWatchList = watchlistCacheHolder.watchlistModels
        )
        updateState()
    }

    fun selectWatchlist(watchlistId: String) {
        // Only entries whose id matches are marked as selected: with ids a, b and c, selecting b
        // flags only b. An unknown id flags none but is still stored.
        val wl = watchlists.map { it.copy(isSelected = it.id == watchlistId) }
        uiState = uiState.copy(
            watchlistId = watchlistId,
            listOfWatchList = wl
        )
        updateState()
    }

    fun saveSelectedWatchlist(wasUpdated: () -> Unit) {
        viewModelScope.launch {
            // The callback runs only after the save call returns inside viewModelScope.
            preferencesUseCase.setSelectedWatchlistId(uiState.watchlistId)
            wasUpdated.invoke()
        }
    }

    private inner class SessionChangeCollector : FlowCollector<UserSessionModel> {

        override suspend fun emit(value: UserSessionModel) {
            // Logging out clears the backing list, the cache and the published state.
            if (!value.isLoggedIn) {
                // Passing an empty list through updateWatchlists also empties the cache.
                updateWatchlists(emptyList())
                uiState = uiState.copy(listOfWatchList = watchlists)
                updateState()
            } else {
                refreshUiState()
            }
        }
    }

    private fun updateState() {
        // LiveData.setValue must run on the main thread, which viewModelScope's dispatcher
        // provides for the coroutines here.
        mutableUiState.value = uiState
    }
}
