/*
 * Holds the watchlists screen state and drives its loading, dialogs and expansion. Each change
 * copies the immutable uiState, assigns the copy back, then publishes it through uiStateLiveData.
 * The collector classes write to these same two fields, so both must be updated together. At
 * start-up it reloads watchlists whenever the session's refresh key changes, and reloads
 * everything after a connection refresh that finds the news feed in error. Watchlist and news
 * loads run in viewModelScope coroutines, and only the latest watchlist load is kept running.
 */
package app.misarix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.article6.WatchlistCache
import app.barchart.BarchartUseCase
import app.barchart.CompanyNewsRepository
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.session3.PreferencesUseCase
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.WatchlistsDialogState
import com.telravex.android.ui.state.dalrabex.WatchlistsNewsFeedState
import com.telravex.android.ui.state.dalrabex.WatchlistsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import app.paywall.PaywallUseCase

class WatchlistsViewModel(
        private val sessionUseCase: SessionUseCase,
        private val barchartUseCase: BarchartUseCase,
        private val newsUseCase: CompanyNewsRepository,
        internal val trackEventUseCase: AnalyticsTracker,
        internal val watchlistCacheHolder: WatchlistCache,
        internal val preferencesUseCase: PreferencesUseCase,
        private val paywallUseCase: PaywallUseCase,
        private val environmentManager: AppSettings,
) : ViewModel() {
    /**
     * Tracks the running watchlist load so a new request can cancel it; otherwise an older, slower
     * load could overwrite newer state.
     */
    private var loadWatchlistsJob: Job? = null

    /**
     * Current state that every update copies from; the LiveData holds what observers last
     * received.
     */
    internal var uiState: WatchlistsUiState = WatchlistsUiState()
    internal val uiStateLiveData = MutableLiveData(uiState)

    init {
        viewModelScope.launch {
            // Only emissions whose refresh key differs from the previous one reach the observer,
            // so repeated session values with the same key trigger no reload.
            sessionUseCase.observeUserSession().distinctUntilChangedBy { it.getRefreshSessionKey() }
                    .collect(SessionWatchlistObserver(this@WatchlistsViewModel))
        }
        viewModelScope.launch {
            // The settings LiveData is converted to a flow and collected for the lifetime of the
            // view model.
            environmentManager.fetchSettings().asFlow().collect(RefreshConnectionObserver(this@WatchlistsViewModel))
        }
    }

    fun loadUserWatchlists() {
        // Cancelling the previous load also stops its collector, so only the latest request
        // updates the state.
        if (loadWatchlistsJob?.isActive == true) loadWatchlistsJob?.cancel()
        loadWatchlistsJob =
                viewModelScope.launch {

                    uiState = uiState.copy(isLoading = true, isExpiredSession = false)
                    uiStateLiveData.value = uiState
                    val userSession = sessionUseCase.getUserSession()
                    // Anonymous users get no fetch. The whole state is replaced by a fresh default
                    // with an empty list, so fields such as news and dialog state also return to
                    // their defaults.
                    if (userSession.userTier == UserTier.Anonymous) {
                        uiState = WatchlistsUiState(isLoading = false, watchlists = listOf())
                        uiStateLiveData.value = uiState
                        return@launch
                    }
                    // Collection continues while the flow emits, and each result is handled by the
                    // collector.
                    barchartUseCase.getWatchlistsFlow().collect(WatchlistsResultCollector(this@WatchlistsViewModel))
                }
    }

    fun loadMarketNews() {
        viewModelScope.launch {
            // The old articles are cleared and the feed is shown as loading before the request
            // starts.
            uiState = uiState.copy(newsFeedState = WatchlistsNewsFeedState.Loading, newsList = listOf())
            uiStateLiveData.value = uiState
            val newsLocation = "app-content-query/market-news/"
            val marketNewsFlow = newsUseCase.getMarketNews(newsLocation)

            marketNewsFlow.collect(NewsResultCollector(this@WatchlistsViewModel))
        }
    }

    fun setShowScrollToTopButton(shown: Boolean) {
        // Skipping an unchanged value avoids republishing identical state.
        if (uiState.showScrollToTopButton == shown) return
        uiState = uiState.copy(showScrollToTopButton = shown)
        uiStateLiveData.value = uiState
    }

    /**
     * Observers get the read-only LiveData type.
     */
    fun getLiveUiState(): LiveData<WatchlistsUiState> = uiStateLiveData

    fun showRegWallEncounter() {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()
            // The paywall mode supplies the wall type and trace id reported in the event below.
            val checkPaywallModel =
                paywallUseCase.getPaywallMode(
                    url = environmentManager.getZipCode(),
                    referrer = null,
                    sectionDirectory = null,
                    articleId = null,
                    accessLevel = null,
                    article = null,
                    session = userSession,
                    articlePaywall = null,
                    contentType = environmentManager.getGdprConsent()
                )
            trackEventUseCase.sendEvent(
                Event.RegWallEncounterEvent(
                    checkPaywallModel.analyticsWallType,
                    "financial",
                    null,
                    checkPaywallModel.wallTraceId,
                    sessionUseCase.getUserSession().id,
                    null,
                    null,
                    null,
                )
            )
        }
    }

    fun onAddToWatchlistClicked() {
        // With no cached watchlists the user is sent to a dismissible creation dialog; otherwise
        // the picker dialog is shown and cannot be dismissed.
        if (watchlistCacheHolder.watchlistModels.isEmpty())
            showCreateWatchlistDialog(isDismissible = true)
        else
            uiStateLiveData.value =
                    uiState.copy(dialogState = WatchlistsDialogState.SelectFavoriteWlDialog, isDialogDismissible = false)
                            .also { uiState = it }
    }

    fun onWatchlistNameChanged(watchlistName: String) {
        // Whitespace-only input such as "  " trims to empty and is marked invalid.
        val isValid = watchlistName.trim().isNotEmpty()
        uiState =
        uiState
            .copy(
                watchlistName = watchlistName,
                isWatchlistNameValid = isValid
            )
        // postValue delivers asynchronously, unlike the direct value assignments elsewhere, so
        // observers may receive this update later.
        uiStateLiveData.postValue(uiState)
    }

    fun collapseAllWatchlists() {
        viewModelScope.launch {
            // Explicitly specify the type of the list
            val unExpandedWatchlists: List<WatchlistModel> =
                uiState.watchlists.map { watchlist ->
                    if (watchlist.displayExpanded) watchlist.copy(displayExpanded = false)
                    else watchlist
                }
            // Publishes and stores the same copy, keeping uiState in step with the LiveData value.
            uiStateLiveData.value =
                    uiState.copy(watchlists = unExpandedWatchlists).also { uiState = it }
        }
    }

    fun toggleWatchlistExpanded(item: WatchlistModel, toggleScrollToTopButton: (Boolean) -> Unit) {
        viewModelScope.launch {
            // check if it is already expanded, otherwise expand & collapse others (only one auto
            // expansion at a time)
            val clickedWatchlist = item.copy(displayExpanded = !item.displayExpanded)
            // Example: with A collapsed and B expanded, clicking A leaves A expanded and B
            // collapsed. Clicking an expanded B collapses it and leaves none expanded, so the
            // callback gets false. Matching uses equality with the passed item, so an item equal
            // to no element only collapses the others.
            val updatedWatchlists =
                    uiState.watchlists.map { watchlist ->
                        when {
                            item == watchlist -> clickedWatchlist
                            watchlist.displayExpanded -> watchlist.copy(displayExpanded = false)
                            else -> watchlist
                        }
                    }
            uiState = uiState.copy(watchlists = updatedWatchlists)
            // The callback runs before the new state is published.
            toggleScrollToTopButton(updatedWatchlists.any { it.displayExpanded })
            uiStateLiveData.value = uiState
        }
    }

    fun checkLoginStatus() {
        viewModelScope.launch {
            val isLoggedIn = sessionUseCase.getUserSession().isLoggedIn
            uiState = uiState.copy(isLoggedUser = isLoggedIn)
            uiStateLiveData.value = uiState
        }
    }

    fun showCreateWatchlistDialog(isDismissible: Boolean) {
        viewModelScope.launch {
            val userSession = sessionUseCase.getUserSession()
            // Both branches record the login status; logged-in users get the create-watchlist
            // dialog, others the create-account dialog.
            uiState =
                    when (userSession.isLoggedIn) {
                        true ->
                                uiState.copy(
                                        dialogState = WatchlistsDialogState.CreateWLDialogState,
                                        isDialogDismissible = isDismissible,
                                        isLoggedUser = userSession.isLoggedIn
                                )
                        false ->
                                uiState.copy(
                                        dialogState = WatchlistsDialogState.CreateAccountDialogState,
                                        isDialogDismissible = isDismissible,
                                        isLoggedUser = userSession.isLoggedIn
                                )
                    }
            uiStateLiveData.value = uiState
        }
    }

    fun resetDialog() {
        viewModelScope.launch {
            // Unlike closeDialog, this also clears the loading flag.
            uiState =
                    uiState.copy(
                            isLoading = false,
                            dialogState = WatchlistsDialogState.NoDialogState
                    )
            uiStateLiveData.value = uiState
        }
    }

    fun dismissDialog() {
        viewModelScope.launch {
            uiState =
                    uiState.copy(
                            dialogState = WatchlistsDialogState.NoDialogState
                    )
            uiStateLiveData.value = uiState
        }
        // Also re-reads the saved filter text into savedFilterText, in a separate launch.
        refreshDisplayPreferences()
    }

    fun closeDialog() {
        viewModelScope.launch {
            uiState =
                    uiState.copy(
                            dialogState = WatchlistsDialogState.NoDialogState
                    )
            uiStateLiveData.value = uiState
        }
    }

    fun loadSavedFilterText() {
        viewModelScope.launch {
            // A missing value becomes an empty string; it fills disableFilterText, the same field
            // the watchlist collector sets.
            val savedText = preferencesUseCase.getSavedFilterText() ?: ""
            uiState =
                    uiState.copy(
                            disableFilterText = savedText
                    )
            uiStateLiveData.value = uiState
        }
    }

    fun refreshDisplayPreferences() {
        viewModelScope.launch {
            // Here a missing saved text stays null, unlike in loadSavedFilterText.
            uiState =
                    uiState.copy(
                            savedFilterText = preferencesUseCase.getSavedFilterText()
                    )
            uiStateLiveData.value = uiState
        }
    }

    fun clearWatchlistName() {
        // An empty name is always invalid, matching the trim check in onWatchlistNameChanged.
        uiState =
        uiState
            .copy(
                watchlistName = "",
                isWatchlistNameValid = false,
            )
        uiStateLiveData.postValue(uiState)
    }

    fun reloadAll() {
        // Each call launches its own coroutine, so the two loads run independently; the watchlist
        // load cancels any earlier one.
        loadUserWatchlists()
        loadMarketNews()
    }
}
