/*
 * Holds one WatchlistsUiState for the watchlists screen and publishes each new copy through
 * LiveData after every change. Watchlists reload whenever the session's refresh key changes. A
 * refresh reloads both watchlists and market news, and a connection change retries only after news
 * failed. The other methods are called from the UI: they switch dialog state, validate a new
 * watchlist name, expand rows and reread saved filters. Each change builds a new copy into uiState
 * and then pushes it to uiStateData, so later copies start from the latest fields.
 */
package com.telravex.android.viewmodel.dalrabex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import bw.SessionUseCase
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.WatchlistsDialogState
import com.telravex.android.ui.state.dalrabex.WatchlistsNewsFeedState
import com.telravex.android.ui.state.dalrabex.WatchlistsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import pu.ErrorMessages
import qv.PreferencesUseCase
import qx.WatchlistUtils
import rx.WatchlistCacheHolder
import su.EnvironmentManager
import vv.TrackEventUseCase
import wv.BarchartUseCase
import wv.NewsUseCase
import yv.PaywallUseCase

class WatchlistsViewModel(

    private val sessionUseCase: SessionUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val newsUseCase: NewsUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val watchlistCacheHolder: WatchlistCacheHolder,
    private val preferencesUseCase: PreferencesUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val environmentManager: EnvironmentManager

) : ViewModel() {

    /**
     * Tracks the running watchlist load so loadWatchlists can cancel it before starting another
     * one.
     */
    private var job: Job? = null


    /**
     * The working copy every method reads and copies from; LiveData only mirrors it, so always
     * update this field before publishing.
     */
    private var uiState: WatchlistsUiState = WatchlistsUiState()

    /**
     * Seeded with the initial state so observers receive a value as soon as they subscribe.
     */
    private val uiStateData: MutableLiveData<WatchlistsUiState> = MutableLiveData(uiState)
    val liveUiState: LiveData<WatchlistsUiState>
        get() = uiStateData


    init {
        viewModelScope.launch {
            // The first session emission always passes, so watchlists load once at startup; after
            // that they reload only when refreshSessionKey differs from the previous emission.
            sessionUseCase.sessionFlow()
                .distinctUntilChangedBy { it.refreshSessionKey }
                .collect { loadWatchlists() }
        }

        viewModelScope.launch {
            // Environment changes arrive as LiveData and are converted to a flow so they can be
            // collected in viewModelScope.
            environmentManager.environmentLiveData().asFlow().collect {
                // We only refresh if we encountered a connection error
                if (it == RefreshType.CONNECTION && uiState.newsFeedState is WatchlistsNewsFeedState.Error) {
                    refresh()
                }
            }
        }
    }

    /**
     * Watchlists and news load in separate coroutines, so either result can reach the UI first.
     */
    fun refresh() {
        loadWatchlists()
        loadNews()
    }

    fun setShowScrollToTop(scrollToTopState: Boolean) {
        // Skipping an unchanged flag avoids publishing a new state on every repeated scroll
        // callback.
        if (uiState.showScrollToTopButton == scrollToTopState) return

        uiState = uiState.copy(showScrollToTopButton = scrollToTopState)
        uiStateData.value = uiState
    }

    fun trackRegWallEncounter() {
        viewModelScope.launch {
            val user = sessionUseCase.currentSession()
            val env = environmentManager.environmentName()
            val slug = environmentManager.environmentSlug()
            // The paywall result supplies the wall type and trace id for the event; only the
            // environment name, slug and session are passed, and every other argument is null.
            val paywallMode = paywallUseCase.evaluatePaywall(env, null, null, null, null, null, user, null, slug)

            trackEventUseCase.trackEvent(
                Event.RegWallEncounterEvent(
                    paywallMode.analyticsWallType,
                    "financial",
                    null,
                    paywallMode.wallTraceId,
                    sessionUseCase.currentSession().id,
                    null,
                    null,
                    null
                )
            )
        }
    }

    /**
     * Logged-in users get the create-watchlist dialog and anonymous users the create-account
     * dialog; in both cases dialogOpened takes the caller's value and isLoggedIn is refreshed from
     * the session.
     */
    fun showCreateDialog(isOpened: Boolean) {
        viewModelScope.launch {

            uiState = sessionUseCase.currentSession().run {

                if (isLoggedIn)
                    uiState.copy(
                        dialogState = WatchlistsDialogState.CreateWLDialogState,
                        dialogOpened = isOpened,
                        isLoggedIn = isLoggedIn
                    )
                else
                    uiState.copy(
                        dialogState = WatchlistsDialogState.CreateAccountDialogState,
                        dialogOpened = isOpened,
                        isLoggedIn = isLoggedIn
                    )
            }

            uiStateData.value = uiState
        }
    }

    fun onWatchlistNameChanged(watchlistName: String) {
        // Whitespace alone counts as empty, so "  " is invalid while " Tech " is valid; the
        // untrimmed text is what gets stored.
        val isWatchlistNameValid = watchlistName.trim().isNotEmpty()

        uiState = uiState.copy(
            watchlistName = watchlistName,
            isWatchlistNameValid = isWatchlistNameValid
        )

        // postValue delivers asynchronously, unlike the value setter used elsewhere, so observers
        // may see this change after later direct updates.
        uiStateData.postValue(uiState)
    }

    fun updateLoginState() {
        viewModelScope.launch {
            sessionUseCase.currentSession().run {
                uiState = uiState.copy(isLoggedIn = isLoggedIn)
                uiStateData.value = uiState
            }
        }
    }

    fun dismissDialog() {
        viewModelScope.launch {
            uiState = uiState.copy(
                dialogState = WatchlistsDialogState.NoDialogState
            )
            uiStateData.value = uiState
        }
        // Runs right after the dialog-reset coroutine is launched, so saved filters are reread
        // every time a dialog is dismissed.
        loadSavedFilters()
    }

    fun onAddWatchlistClick() {
        // With no cached watchlists there is nothing to pick from, so the create path runs
        // instead, and that path still checks the login state.
        if (watchlistCacheHolder.cachedWatchlists().isEmpty())
            showCreateDialog(isOpened = true)
        else {
            uiState = uiState.copy(
                dialogState = WatchlistsDialogState.SelectFavoriteWlDialog,
                dialogOpened = false
            )
            uiStateData.value = uiState
        }
    }

    fun clearSearch() {
        uiState = uiState.copy(watchlistName = "", isWatchlistNameValid = false)
        uiStateData.postValue(uiState)
    }

    fun clearDialogState() {
        viewModelScope.launch {
            // Unlike hideDialog, this also clears the loading flag.
            uiState = uiState.copy(isLoading = false, dialogState = WatchlistsDialogState.NoDialogState)
            uiStateData.value = uiState
        }
    }

    /**
     * Opening a row collapses every other expanded row, so at most one row stays open unless
     * several list items are equal. Example: with A expanded, tapping B yields A collapsed and B
     * expanded, and the callback gets true; tapping B again collapses it and the callback gets
     * false.
     */
    fun onExpandWatchlist(item: WatchlistModel, toggleScrollToTopButton: (Boolean) -> Unit) {
        viewModelScope.launch {
            val uiStateCopy = item.copy(
                displayExpanded = !item.displayExpanded
            )

            val watchlists = uiState.watchlists.map {
                when {
                    // Matching uses equality, not identity, so the tapped model must still equal
                    // its entry in the current list to be toggled.
                    item == it -> uiStateCopy
                    it.displayExpanded -> it.copy(displayExpanded = false)
                    else -> it
                }
            }

            uiState = uiState.copy(watchlists = watchlists)
            // The callback runs before the new state is published and receives whether any row is
            // still expanded.
            toggleScrollToTopButton(watchlists.any { it.displayExpanded })
            uiStateData.value = uiState

        }
    }


    fun loadSavedFilters() {
        viewModelScope.launch {
            uiState = uiState.copy(
                savedFilters = preferencesUseCase.savedFilters()
            )
            uiStateData.value = uiState
        }
    }

    fun collapseAllWatchlists() {
        viewModelScope.launch {
            // Only expanded rows are copied; the rest are reused as they are.
            val watchlists = uiState.watchlists.map { item ->

                if (item.displayExpanded)
                    item.copy(displayExpanded = false)
                else
                    item
            }

            uiState = uiState.copy(watchlists = watchlists)
            uiStateData.value = uiState
        }
    }

    fun hideDialog() {
        viewModelScope.launch {
            uiState = uiState.copy(dialogState = WatchlistsDialogState.NoDialogState)
            uiStateData.value = uiState
        }
    }

    private fun loadWatchlists() {
        // Cancelling the previous job stops its still-running flow collection from overwriting
        // state that belongs to the new load.
        job?.let {
            if (it.isActive) it.cancel()
        }

        job = viewModelScope.launch {

            uiState = uiState.copy(isLoading = true, showUnauthorizedErrorDialog = false)
            uiStateData.value = uiState

            val user = sessionUseCase.currentSession()

            if (user.userTier == UserTier.Anonymous) {
                // Anonymous users get a brand-new default state rather than a copy, so the dialog,
                // search query, news and other fields are reset too, and the watchlist flow is
                // never collected.
                uiState = WatchlistsUiState(isLoading = false, watchlists = emptyList())
                uiStateData.value = uiState
                return@launch
            }

            // The flow may emit several times, and each result replaces the displayed state in
            // turn.
            barchartUseCase.watchlistsFlow().collect { result ->

                when (result) {
                    is Result.Success -> {

                        // A missing saved filter becomes an empty query, so searchQuery is never
                        // null after a successful load.
                        val savedFilters = preferencesUseCase.savedFilters() ?: ""
                        // The cache and the UI receive the same copied list, so the
                        // select-favorite check in onAddWatchlistClick matches what the screen
                        // shows.
                        val tempWatchlist = WatchlistUtils.copyList(result.value)
                        watchlistCacheHolder.updateCache(tempWatchlist)

                        uiState = uiState.copy(
                            isLoading = false,
                            watchlists = tempWatchlist,
                            showUnauthorizedErrorDialog = false,
                            searchQuery = savedFilters
                        )

                        uiStateData.value = uiState

                    }

                    is Result.TgamUnauthorizedFailure -> {
                        trackEventUseCase.trackError(
                            action = "WatchList",
                            message = ErrorMessages.messageFor(result) ?: "User is not authorized"
                        )
                        // The watchlists already on screen are kept; only the unauthorized dialog
                        // flag is raised.
                        uiState = uiState.copy(
                            isLoading = false,
                            showUnauthorizedErrorDialog = true
                        )

                        uiStateData.value = uiState
                    }
                    else -> {
                        trackEventUseCase.trackError(
                            action = "WatchList",
                            message = ErrorMessages.messageFor(result)
                                ?: "Failed to load user watchlist"
                        )
                        // Other failures switch to the error dialog and also leave the current
                        // watchlists as they are.
                        uiState = uiState.copy(
                            isLoading = false,
                            showUnauthorizedErrorDialog = false,
                            dialogState = WatchlistsDialogState.ErrorDialog
                        )
                        uiStateData.value = uiState
                    }

                }

            }

        }
    }

    /**
     * Rereads only the saved filter string into searchQuery, and null becomes "" as in a
     * successful load.
     */
    fun loadSearchQuery() {
        viewModelScope.launch {
            val savedFilters = preferencesUseCase.savedFilters() ?: ""
            uiState = uiState.copy(
                searchQuery = savedFilters
            )
            uiStateData.value = uiState
        }
    }

    private fun loadNews() {
        viewModelScope.launch {
            // The old feed is cleared before fetching, so a failed reload leaves an empty feed
            // with the Error state.
            uiState = uiState.copy(
                newsFeedState = WatchlistsNewsFeedState.Loading,
                newsFeed = emptyList()
            )
            uiStateData.value = uiState

            newsUseCase.marketNews("app-content-query/market-news/").collect { result ->
                when (result) {
                    is Result.Success -> {
                        // A null or empty list counts as a failure, so the Error state set here is
                        // what lets a later connection change retry through refresh.
                        if (!result.value.isNullOrEmpty()) {
                            uiState = uiState.copy(
                                newsFeed = result.value!!,
                                newsFeedState = WatchlistsNewsFeedState.Default
                            )
                            uiStateData.value = uiState
                        }
                        else {
                            trackEventUseCase.trackError(
                                action = "WatchList",
                                message = ErrorMessages.messageFor(result) ?:"Failed to load financial center news"
                            )
                            uiState = uiState.copy(newsFeedState = WatchlistsNewsFeedState.Error)
                            uiStateData.value = uiState
                        }
                    }
                    else -> {
                        trackEventUseCase.trackError(
                            action = "WatchList",
                            message = ErrorMessages.messageFor(result) ?:"Failed to load financial center news"
                        )
                        uiState = uiState.copy(newsFeedState = WatchlistsNewsFeedState.Error)
                        uiStateData.value = uiState
                    }
                }
            }


        }
    }
}
