/*
 * Drives the bookmarks screen by turning session changes and network refresh events into a
 * BookmarkUiState that it publishes through LiveData. Each refresh posts Loading, waits, reads the
 * session into userId and loggedIn, then either syncs bookmarks from the use case or shows the
 * login dialog. Collector classes fold each flow result into bookmarkUiState and push the new copy
 * to mutableState. Sync and add share one syncJob, so starting either cancels the other if it is
 * still running. addBookmark relies on userId having been set by an earlier refreshSession.
 */
package com.telravex.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.bookmark.BookmarkScreenState
import com.telravex.android.ui.state.bookmark.BookmarkUiState

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

import errors.ErrorMessages
import abtesting.AbTestingUseCase
import alerts.AlertsUseCase
import environment.EnvironmentManager
import bookmarks.BookmarkUseCase
import tracking.TrackEventUseCase
import barchart.BarchartUseCase
import paywall.PaywallUseCase
import subscription.SubscriptionUseCase
import session.SessionUseCase

class BookmarksViewModel(
    private val environmentManager: EnvironmentManager,
    private val abTestingUseCase: AbTestingUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val subsUseCase: SubscriptionUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val sessionUseCase: SessionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val trackEventUseCase: TrackEventUseCase
) : ViewModel() {
    /**
     * Every update copies this value, stores the copy back here and then posts it to mutableState,
     * so the two always match. Setting LiveData.value needs the main thread, which viewModelScope
     * coroutines use by default.
     */
    private var bookmarkUiState: BookmarkUiState = BookmarkUiState()
    private val mutableState: MutableLiveData<BookmarkUiState> = MutableLiveData()

    /**
     * Public immutable state to be observed by the UI.
     */
    val state: LiveData<BookmarkUiState> = mutableState

    /**
     * Both are written only in refreshSession. Before the first refresh they are false and null.
     */
    private var loggedIn: Boolean = false
    private var userId: String? = null


    // Collectors
    inner class SyncBookmarksCollector : FlowCollector<Result<*>> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(result: Result<*>) {
            // A Success holding a non-empty collection gives Default with that list, for example
            // three items gives Default showing three. A Success holding null or an empty
            // collection gives Empty and keeps the other fields. Any other result is logged and
            // gives Error.
            bookmarkUiState = if (result is Result.Success) {
                if (!(result.value as Collection<*>?).isNullOrEmpty()) {
                    bookmarkUiState.copy(BookmarkScreenState.Default, result.value as List<Nothing>? ?: emptyList())
                } else {
                    bookmarkUiState.copy(BookmarkScreenState.Empty)
                }
            } else {
                // The fallback text is used when ErrorMessages finds no message for the result.
                val errorMessage = ErrorMessages.getErrorMessage(result) ?: "Failed to sync bookmarks"
                trackEventUseCase.trackError("Bookmarks", errorMessage)
                bookmarkUiState.copy(BookmarkScreenState.Error)
            }
            mutableState.value = bookmarkUiState
        }
    }
    inner class AddBookmarkCollector : FlowCollector<Result<*>> {
        /**
         * Non-success results, a null model, or a result flag that is not true are all ignored, so
         * the state stays unchanged.
         */
        override suspend fun emit(result: Result<*>) {
            if (result !is Result.Success) return
            val bookmarkResult = result.value as BookmarkResultModel?
            if (bookmarkResult == null || bookmarkResult.result != true) return

            // The identify event is sent only after the add is confirmed, and it includes the
            // current subscriber flag.
            trackEventUseCase.trackIdentify(
                IdentifyEventType.Bookmark,
                376,
                "8.8",
                NewsApplication.isSubscriber()
            )

            // Only newList changes, and a null list becomes empty. The screen state is kept.
            bookmarkUiState = bookmarkUiState.copy(
                newList = bookmarkResult.newList ?: emptyList()
            )
            mutableState.value = bookmarkUiState
        }
    }
    inner class RefreshTypeCollector : FlowCollector<RefreshType> {
        /**
         * Only a CONNECTION event that arrives while the screen shows Error starts a reload. Other
         * events, or any other state, are ignored.
         */
        override suspend fun emit(type: RefreshType) {
            if (type == RefreshType.CONNECTION && bookmarkUiState.bookmarkScreenState is BookmarkScreenState.Error) {
                refreshSession()
            }
        }
    }
    inner class SessionFlowCollector : FlowCollector<UserSessionModel> {
        /**
         * The model is not read, because refreshSession fetches the session again itself.
         */
        override suspend fun emit(model: UserSessionModel) {

            refreshSession()
        }
    }
    private object RefreshKeyMapper {
        /**
         * Used as the distinct key, so session emissions that differ only in other fields do not
         * trigger a reload.
         */
        fun extractRefreshKey(it: UserSessionModel): String = it.refreshSessionKey
    }

    /**
     * Holds the latest sync or add coroutine, so a newer one can cancel it.
     */
    private var syncJob: Job? = null

    init {
        // distinctUntilChangedBy always passes the first emission, which starts the initial load.
        viewModelScope.launch {
            sessionUseCase
                .getSessionFlow()
                .distinctUntilChangedBy(RefreshKeyMapper::extractRefreshKey)
                .collect(SessionFlowCollector())
        }

        viewModelScope.launch {
            // The refresh events arrive as LiveData, and asFlow turns them into a flow for the
            // collector.
            environmentManager
                .getRefreshEvents()
                .asFlow()
                .collect(RefreshTypeCollector())
        }
    }




    private fun syncBookmarks() {
        // loggedIn comes from the most recent refreshSession. A user who is not logged in gets
        // LoginDialog with an empty list.
        if (loggedIn) {
            // Cancel any existing sync job
            if (syncJob?.isActive == true) {
                syncJob?.cancel()
            }
            syncJob = viewModelScope.launch {

                // distinctUntilChanged drops consecutive equal results, so repeated identical
                // emissions do not cause a repost.
                bookmarkUseCase.syncBookmarks(userId.toString())
                    .distinctUntilChanged()
                    .collect(SyncBookmarksCollector())
            }
        } else {
            bookmarkUiState = bookmarkUiState.copy(BookmarkScreenState.LoginDialog, emptyList())
            mutableState.value = bookmarkUiState
        }
    }

    val bookmarksUrl: HttpUrl
        get() = environmentManager.getBookmarksUrl().toHttpUrl()

    fun addBookmark(articleId: String) {
        if (syncJob?.isActive == true) {
            syncJob?.cancel()
        }
        syncJob = viewModelScope.launch {
            // userId is the value stored by the last refreshSession.
            bookmarkUseCase.addBookmark(userId.toString(), articleId)
                .distinctUntilChanged()
                .collect(AddBookmarkCollector())
        }
    }


    fun refreshSession() {
        // Each call launches its own coroutine, so the list clears and Loading shows at once.
        // Because syncBookmarks replaces syncJob, calls made close together leave only the last
        // sync collecting.
        viewModelScope.launch {
            // Show loading thru state
            bookmarkUiState = bookmarkUiState.copy(BookmarkScreenState.Loading, emptyList())
            mutableState.value = bookmarkUiState

            delay(500)
            val userConfig = sessionUseCase.getSession()
            userId = userConfig.id
            loggedIn = userConfig.isLoggedIn

            syncBookmarks()
        }
    }

    fun trackPageView(title: String) {
        viewModelScope.launch {
            // The session is read at call time, not taken from the cached userId.
            val sessionConfig = sessionUseCase.getSession()
            trackEventUseCase.trackPageView(
                sessionConfig.id,
                title,
                "bookmarks",
                PageViewType.SectionPageType,
                "bookmarks"
            )

        }
    }

    fun resetToDefault() {
        // The current list and other fields are kept. Only the screen state changes.
        bookmarkUiState = bookmarkUiState.copy(BookmarkScreenState.Default)
        mutableState.value = bookmarkUiState
    }

    fun showDefaultState() {
        bookmarkUiState = bookmarkUiState.copy(BookmarkScreenState.Default)
        mutableState.value = bookmarkUiState
    }

    fun trackRegWallEncounter() {
        viewModelScope.launch {
            val config = sessionUseCase.getSession()
            // Only the paywall source, the session and the feature flag key are passed, and every
            // other argument is null.
            val wallConfig = paywallUseCase.getPaywallMode(
                environmentManager.getPaywallSource(),
                null,
                null,
                null,
                null,
                null,
                config,
                null,
                environmentManager.getFeatureFlagKey()
            )

            // The wall type and trace id come from the resolved paywall mode, and the session is
            // read again for the user id.
            trackEventUseCase.trackEvent(
                Event.RegWallEncounterEvent(
                    wallConfig.analyticsWallType,
                    "bookmark",
                    null,
                    wallConfig.wallTraceId,
                    sessionUseCase.getSession().id,
                    null,
                    null,
                    null
                )
            )
        }
    }

    fun resetAndRefresh() {
        // Default is posted first. refreshSession's coroutine then replaces it with Loading.
        resetToDefault()
        refreshSession()
    }

}
