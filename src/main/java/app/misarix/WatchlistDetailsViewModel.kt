/*
 * Holds the screen state for one watchlist's details and republishes it through LiveData after
 * every change. A single private uiState value is the source of truth: each action copies it with
 * changes and pushes the copy to mutableState. loadWatchlist records the watchlist id that later
 * reloads reuse. Two collectors started in init call loadWatchlist again, one when the session
 * refresh key changes and one when a connection refresh arrives after a failed load. The favorite
 * dialog actions and setAsFavorite read and update the favorite id kept through
 * preferencesUseCase.
 */
package app.misarix

import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.article.mapper.toAppLink
import app.barchart.BarchartUseCase
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.session3.PreferencesUseCase
import articles.errorMessage
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsFavoriteDialogState
import com.telravex.android.ui.state.dalrabex.WatchlistDetailsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

class WatchlistDetailsViewModel(
    private val sessionUseCase: SessionUseCase,
    private val preferencesUseCase: PreferencesUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * Starts with isLoading true so the screen shows loading before the first loadWatchlist call,
     * while watchlistId is still empty.
     */
    private var uiState = WatchlistDetailsUiState(isLoading = true)
    private var favoriteJob: Job? = null
    private val mutableState = MutableLiveData(uiState)
    val state: LiveData<WatchlistDetailsUiState> = mutableState

    init {
        // Reload data when the session refresh key changes
        viewModelScope.launch {
            // distinctUntilChangedBy passes the first session and then only sessions whose refresh
            // key differs. The empty-id check skips reloading before any watchlist was requested.
            // The cleared expiry flag is published only when a reload runs.
            sessionUseCase.observeUserSession().distinctUntilChangedBy { session -> session.getRefreshSessionKey() }.collect {
                uiState = uiState.copy(isExpiredSession = false)
                if (uiState.watchlistId.isNotEmpty()) {
                    loadWatchlist(uiState.watchlistId)
                }
            }
        }
        // Reload data if app re-connects to internet and the last load failed
        viewModelScope.launch {
            // Reloads the stored id only for a CONNECTION refresh that arrives while the last load
            // ended in error.
            environmentManager.fetchSettings().asFlow().collect { type ->
                if (type == RefreshType.CONNECTION && uiState.isError) {
                    loadWatchlist(uiState.watchlistId)
                }
            }
        }
    }

    fun dismissFavoriteDialog() {
        viewModelScope.launch {
            uiState = uiState.copy(dialogState = WatchlistDetailsFavoriteDialogState.NoDialog)
            mutableState.value = uiState
        }
    }

    fun clearDialog() {
        viewModelScope.launch {
            // Clears only the loading and error flags and leaves the loaded watchlist and dialog
            // state as they are.
            uiState = uiState.copy(isLoading = false, isError = false)
            mutableState.value = uiState
        }
    }

    fun loadWatchlist(watchlistId: String) {
        // Cancelling the earlier job stops its collect, so emissions for a previously requested id
        // cannot overwrite state after a newer request.
        if (favoriteJob?.isActive == true) {
            favoriteJob?.cancel()
        }
        favoriteJob = viewModelScope.launch {
            // The favorite id is read before loading so that showFavoriteDialog compares against
            // the stored value.
            val favoriteWatchlistId = preferencesUseCase.getFavoriteWatchlistId()
            uiState = uiState.copy(
                watchlistId = watchlistId,
                favoriteWatchlistId = favoriteWatchlistId,
                isLoading = true,
                isExpiredSession = false
            )
            mutableState.value = uiState
            barchartUseCase.getWatchlistById(watchlistId).collect {
                // A success with a null or empty list is treated as an error. Otherwise the first
                // model is kept with its entries sorted by displayName, so entries named "b" and
                // "a" are shown as "a", "b".
                if (it is Result.Success) {
                    (it.value as List<*>?)?.firstOrNull()?.let { model ->
                        model as WatchlistModel
                        uiState = uiState.copy(
                            isLoading = false, isError = false, watchlistDetail = model.copy(entries = model.entries.sortedBy { entry -> entry.displayName })
                        )
                    } ?: run { uiState = uiState.copy(isLoading = false, isError = true) }
                } else if (it is Result.TgamUnauthorizedFailure) {
                    trackEventUseCase.trackScreenView("WatchListDetails", it.errorMessage() ?: "User is not authorized")
                    uiState = uiState.copy(isLoading = false, isError = false, isExpiredSession = true)
                } else {
                    trackEventUseCase.trackScreenView("WatchListDetails", it.errorMessage() ?: "Failed to get watchlist by id")
                    uiState = uiState.copy(isLoading = false, isError = true)
                }
                mutableState.value = uiState
            }
        }
    }

    fun showFavoriteDialog() {
        viewModelScope.launch {
            // Matching ids show the dialog saying this watchlist is already the main one. Any
            // other id offers to select it as main.
            val state = if (uiState.watchlistId == uiState.favoriteWatchlistId) {
                WatchlistDetailsFavoriteDialogState.ThisIsYourMainDialog
            } else {
                WatchlistDetailsFavoriteDialogState.SelectAsMainDialog
            }
            uiState = uiState.copy(dialogState = state)
            mutableState.value = uiState
        }
    }

    fun trackScreenView() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // The tracked URL is the app link prefix followed by a fixed watchlist details path.
            val url = "${environmentManager.toAppLink()}investing/markets/watchlist/details"
            trackEventUseCase.trackPageEvent(session.id, "Watchlist Details", url, originType = "financial-tool")
        }
    }

    fun setAsFavorite() {
        viewModelScope.launch {
            // The preference is written before the state changes. isFavoriteStatusChanged is set
            // here and nothing in this class resets it.
            preferencesUseCase.setFavoriteWatchlistId(uiState.watchlistId)
            uiState = uiState.copy(
                favoriteWatchlistId = uiState.watchlistId,
                dialogState = WatchlistDetailsFavoriteDialogState.NoDialog,
                isFavoriteStatusChanged = true
            )
            mutableState.value = uiState
        }
    }
}
