/*
 * Drives a watchlist detail screen by keeping one immutable UI state, replacing it with copies on
 * each change and pushing each copy to observers through LiveData. The screen starts loads. A load
 * is repeated when the session key changes and retried when a connection refresh arrives after an
 * error, and a new load cancels any earlier one still running. Loaded entries are sorted by
 * display name and failures are logged. The favorite dialog and the stored favorite id work on the
 * same state.
 */
package com.telravex.android.viewmodel.dalrabex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsFavoriteDialogState
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsUiState
import barchart.BarchartUseCase
import environment.EnvironmentManager
import environmentutils.getBaseUrl
import errors.ErrorMessages
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import preferences.PreferencesUseCase
import sessions.SessionUseCase
import tracking.TrackEventUseCase

class WatchlistDetailsViewModel(
    private val sessionUseCase: SessionUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {
    /**
     * Every method assigns a new copy here before publishing it, so later reads see the latest
     * values even before observers do.
     */
    private var uiState = WatchlistDetailsUiState(isLoading = true)

    private val mutableUiState = MutableLiveData(uiState)
    val uiStateLiveData: LiveData<WatchlistDetailsUiState> = mutableUiState

    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            // Only emissions whose refreshSessionKey differs from the previous one pass, so
            // re-emitting the same session triggers no reload.
            sessionUseCase.getSessionFlow()
                .distinctUntilChangedBy(UserSessionModel::refreshSessionKey)
                .collect {
                    // This change is not published here; observers see it only through the
                    // reload's own publish, and the reload is skipped while no watchlist id is
                    // set.
                    uiState = uiState.copy(isUnauthorized = false)
                    if (uiState.watchlistId.isNotEmpty()) {
                        loadWatchlist(uiState.watchlistId)
                    }
                }
        }

        viewModelScope.launch {
            environmentManager.getRefreshTypeLiveData()
                .asFlow()
                .collect {
                    // Retries only when a connection refresh arrives while the screen shows an
                    // error; loading, loaded or unauthorized screens are left alone.
                    if (it == RefreshType.CONNECTION && uiState.isError) {
                        loadWatchlist(uiState.watchlistId)
                    }
                }
        }
    }

    fun loadWatchlist(watchlistId: String) {
        // Cancelling the unfinished earlier load keeps its late results from overwriting the state
        // of the newer watchlist.
        loadJob?.run {
            if (isActive) {
                cancel()
            }
        }

        loadJob = viewModelScope.launch {
            // Re-read on every load, so selectAsMainWatchlist compares against the stored
            // favorite.
            val favoriteWatchlistId = preferencesUseCase.getFavoriteWatchlistId()

            uiState = uiState.copy(
                watchlistId = watchlistId,
                favoriteWatchlistId = favoriteWatchlistId,
                isLoading = true,
                isUnauthorized = false
            )
            // Publishes the loading state before the request, so the screen shows progress at
            // once.
            mutableUiState.value = uiState

            barchartUseCase.getWatchlist(watchlistId)
                .collect {
                    uiState = when (it) {
                        is Result.Success -> {
                            // Only the first model in the result is used; a null or empty list is
                            // shown as an error.
                            val watchlist: WatchlistModel? = it.value?.firstOrNull()

                            if (watchlist != null) {
                                // For example, entries "Zeta" and "Alpha" become "Alpha", "Zeta";
                                // the sorted list goes into a copy of the watchlist.
                                val entries = watchlist.entries.sortedBy { entry -> entry.displayName }

                                uiState.copy(
                                    isLoading = false,
                                    isError = false,
                                    watchlist = watchlist.copy(entries = entries)
                                )
                            } else {
                                uiState.copy(
                                    isLoading = false,
                                    isError = true
                                )
                            }
                        }
                        is Result.TgamUnauthorizedFailure -> {
                            val message = ErrorMessages.getMessage(it) ?: "User is not authorized"
                            trackEventUseCase.logError("WatchListDetails", message)
                            // Unauthorized is kept apart from isError, so a connection refresh
                            // does not retry it, while a session key change does.
                            uiState.copy(isLoading = false, isError = false, isUnauthorized = true)
                        }
                        else -> {
                            val message = ErrorMessages.getMessage(it) ?: "Failed to get watchlist by id"
                            trackEventUseCase.logError("WatchListDetails", message)
                            uiState.copy(isLoading = false, isError = true)
                        }
                    }
                    // Publishes after every emission, so each value the flow sends updates the
                    // screen.
                    mutableUiState.value = uiState
                }
        }
    }

    fun selectAsMainWatchlist() {
        viewModelScope.launch {
            // Viewing watchlist X while the favorite is X shows ThisIsYourMainDialog; any other id
            // shows SelectAsMainDialog.
            uiState = if (uiState.watchlistId == uiState.favoriteWatchlistId) {
                uiState.copy(favoriteDialog = WatchlistDetailsFavoriteDialogState.ThisIsYourMainDialog)
            } else {
                uiState.copy(favoriteDialog = WatchlistDetailsFavoriteDialogState.SelectAsMainDialog)
            }
            mutableUiState.value = uiState
        }
    }

    fun clearFavoriteDialog() {
        viewModelScope.launch {
            // Resets only the loading and error flags; the favoriteDialog field keeps its value.
            uiState = uiState.copy(isLoading = false, isError = false)
            mutableUiState.value = uiState
        }
    }

    fun hideFavoriteDialog() {
        viewModelScope.launch {
            uiState = uiState.copy(favoriteDialog = WatchlistDetailsFavoriteDialogState.NoDialog)
            mutableUiState.value = uiState
        }
    }

    fun makeFavoriteWatchlist() {
        viewModelScope.launch {
            // The preference is written first, then the state marks this watchlist as favorite,
            // closes the dialog and sets isFavoriteSaved.
            preferencesUseCase.setFavoriteWatchlistId(uiState.watchlistId)

            uiState = uiState.copy(
                favoriteWatchlistId = uiState.watchlistId,
                favoriteDialog = WatchlistDetailsFavoriteDialogState.NoDialog,
                isFavoriteSaved = true
            )
            mutableUiState.value = uiState
        }
    }

    fun trackScreenView() {
        viewModelScope.launch {
            val session = sessionUseCase.getCurrentSession()
            val userId = session.id
            val origin = environmentManager.getBaseUrl()
            // The path is appended with no separator, so the base URL must end with a slash to
            // form a valid URI.
            val screenUri = "${origin}investing/markets/watchlist/details"

            trackEventUseCase.trackScreenView(
                userId = userId,
                screenName = "Watchlist Details",
                screenUri = screenUri,
                category = "financial-tool"
            )
        }
    }
}
