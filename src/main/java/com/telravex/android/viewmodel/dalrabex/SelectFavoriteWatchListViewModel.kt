/*
 * Drives a screen for choosing one favourite watchlist. The init block observes the session and
 * starts a fetch whenever the refresh key changes while the user is logged in. Each fetch result
 * is folded into one uiState, which is copied and pushed to LiveData. Fetched lists are kept in a
 * field and in the cache holder, so resetWatchlists can restore them and selectWatchlist can mark
 * one entry. persistSelectedWatchlist saves the chosen id and then calls back.
 */
package com.telravex.android.viewmodel.dalrabex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import barchart.BarchartUseCase
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.SelectedFavoriteWatchListUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import listutils.toNonNullList
import preferences.PreferencesUseCase
import session.SessionUseCase
import watchlist.WatchlistCacheHolder

class SelectFavoriteWatchListViewModel(
    private val sessionUseCase: SessionUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val watchlistCacheHolder: WatchlistCacheHolder
) : ViewModel() {

    private var refreshJob: Job? = null
    private var uiState = SelectedFavoriteWatchListUiState(
        isLoading = true
    )

    private val mutableUiState = MutableLiveData(uiState)

    val uiStateFlow: LiveData<SelectedFavoriteWatchListUiState> = mutableUiState

    private var watchlists: List<WatchlistModel> = listOf()

    init {
        loadWatchlists()
    }

    private fun refreshData() {
        // Cancels an unfinished earlier fetch, so only the latest collection writes to uiState.
        refreshJob?.apply {
            if(isActive) {
                cancel()
            }
        }

        refreshJob = viewModelScope.launch {
            uiState = uiState.copy(isLoading = true, isUnauthorized = false)
            mutableUiState.value = uiState

            // Anonymous users return after loading was published, so isLoading stays true for
            // them.
            if(sessionUseCase.getSession().userTier == UserTier.Anonymous) return@launch
            barchartUseCase.getWatchlists().collect { result ->
                uiState = if (result is Result.Success) {
                    applyWatchlists(result.value)
                    result.value?.let { watchlistCacheHolder.setWatchlists(it) }
                     uiState.copy(
                        isLoading = false,
                        isError = false,
                        isUnauthorized = false,
                        watchlists = watchlists
                    )
                } else if (result is Result.TgamUnauthorizedFailure) {
                    // An unauthorized result keeps the watchlists that were shown before.
                    uiState.copy(isLoading = false, isError = false, isUnauthorized = true)
                }
                else {
                    uiState.copy(isLoading = false, isError = true, isUnauthorized = false)
                }

                mutableUiState.value = uiState
            }
        }
    }

    private fun loadWatchlists() = viewModelScope.launch {
        // Only a changed refreshSessionKey re-runs the login check; repeated emissions with the
        // same key are ignored.
        sessionUseCase.observeSession().distinctUntilChangedBy {
            it.refreshSessionKey
        }.collect { session ->
            if (session.isLoggedIn) {
                refreshData()
            } else {
                // Logging out clears only the local list, not uiState or the cache.
                watchlists = listOf()
            }
        }
    }

    fun resetWatchlists() {
        watchlists = watchlistCacheHolder.getWatchlists()
        uiState = uiState.copy(
            watchlists = watchlistCacheHolder.getWatchlists()
        )
        mutableUiState.value = uiState
    }

    fun selectWatchlist(watchlistId: String) {
        // For example, with ids a and b, selecting b marks only b; an unknown id leaves every
        // entry unselected.
        val selectedWatchlists = watchlists.map {
            it.copy(isSelected = it.id == watchlistId)
        }

        uiState = uiState.copy(
            watchlistId = watchlistId,
            watchlists = selectedWatchlists
        )

        mutableUiState.value = uiState
    }

    fun persistSelectedWatchlist(wasUpdated: () -> Unit) {
        viewModelScope.launch {
            // Saves the watchlistId held when the coroutine runs; the callback comes only after
            // the update returns, and is skipped if the scope is cancelled first.
            preferencesUseCase.updateSelectedWatchlist(uiState.watchlistId)
            wasUpdated()
        }
    }

    private fun applyWatchlists(watchlists: List<WatchlistModel>?) {
        this.watchlists = watchlists.toNonNullList()
        watchlistCacheHolder.setWatchlists(this.watchlists)
    }
}
