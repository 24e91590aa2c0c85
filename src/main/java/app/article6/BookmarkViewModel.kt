/*
 * Keeps the bookmark screen's state and publishes it through liveUiState. Screen loads start in
 * refresh, which shows Loading, reads the session and hands off to loadBookmarks. loadBookmarks
 * either asks for login or collects the user's bookmark stream into an Empty, Default or Error
 * state. uiState is the working copy: every change copies it and then posts the copy, so observers
 * only receive whole states. loadBookmarks and bookmarkArticle share sessionJob, so starting
 * either one cancels the other's collection. The remaining methods read the session and send
 * analytics events.
 */
package app.article6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsUseCase
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import app.paywall.PaywallUseCase
import app.session2.SessionUseCase
import app.session3.AbTestCoordinator
import app.subscription2.SubscriptionUseCase
import analytics.AnalyticsTracker
import articles.errorMessage
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.bookmark.BookmarkScreenState
import com.telravex.android.ui.state.bookmark.BookmarkUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class BookmarkViewModel(
    private val environmentManager: AppSettings,
    private val abTestingUseCase: AbTestCoordinator,
    private val alertsUseCase: AlertsUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val subsUseCase: SubscriptionUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val sessionUseCase: SessionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val trackEventUseCase: AnalyticsTracker,
) : ViewModel() {

    /**
     * Set by refresh from the session; loadBookmarks branches on it.
     */
    private var loggedIn: Boolean = false
    /**
     * Holds whichever collection was launched last, either the bookmark stream or a bookmark
     * toggle, so that only one of them runs at a time.
     */
    private var sessionJob: Job? = null
    /**
     * Stays null until refresh has read the session.
     */
    private var userId: String? = null
    private var uiState = BookmarkUiState()
    private val mutableUiState = MutableLiveData<BookmarkUiState>()
    val liveUiState: LiveData<BookmarkUiState> = mutableUiState

    init {
        viewModelScope.launch {
            // Only a change in the session's refresh key triggers a reload. The first emission
            // always passes, so the first session value also starts a refresh.
            sessionUseCase.observeUserSession()
                .distinctUntilChangedBy { it.getRefreshSessionKey() }
                .collect {
                    refresh()
                }
        }

        viewModelScope.launch {
            // A CONNECTION refresh only reloads while the screen is in Error; the same signal in
            // any other state is ignored.
            environmentManager.fetchSettings().asFlow().collect { refreshType ->
                if (refreshType == RefreshType.CONNECTION && uiState.bookmarkScreenState is BookmarkScreenState.Error) {
                    refresh()
                }
            }
        }

        // Runs before any coroutine posts, so the header flag is in the first state observers see.
        updateEntitlementState()
    }

    fun refresh() {
        viewModelScope.launch {
            // The old list is cleared before loading, so stale bookmarks never sit under the
            // Loading state.
            uiState = uiState.copy(
                bookmarkScreenState = BookmarkScreenState.Loading,
                bookmarks = emptyList(),
            )
            mutableUiState.value = uiState
            // Keeps Loading on screen for at least 500 ms before the session is read.
            delay(500)
            val session = sessionUseCase.getUserSession()
            userId = session.id
            loggedIn = session.isLoggedIn
            // Relies on loggedIn and userId having just been set from the same session.
            loadBookmarks()
        }
    }

    fun reload() {
        // refresh immediately replaces this Default state with Loading in its own coroutine.
        showDefaultState()
        refresh()
    }

    fun updateEntitlementState() {
        uiState = uiState.copy(useNewHeadersFeatureFlag = environmentManager.isPremium())
        mutableUiState.value = uiState
    }

    fun resetToDefaultState() {
        // Only the screen state changes; the bookmarks list and the header flag are kept by copy.
        uiState = uiState.copy(bookmarkScreenState = BookmarkScreenState.Default)
        mutableUiState.value = uiState
    }

    fun showDefaultState() {
        uiState = uiState.copy(bookmarkScreenState = BookmarkScreenState.Default)
        mutableUiState.value = uiState
    }

    private fun loadBookmarks() {
        if (loggedIn) {
            // Cancels any earlier stream or toggle, so two collectors never write uiState at once.
            if (sessionJob?.isActive == true) {
                sessionJob?.cancel()
            }
            sessionJob = viewModelScope.launch {
                val response = bookmarkUseCase.observeHash(userId.toString())
                response.distinctUntilChanged().collect { result ->
                    uiState = when (result) {
                        is Result.Success -> {
                            // A null or empty list gives Empty. Otherwise entries with blank
                            // titles are dropped: [a("x"), b("")] shows [a]. A list where every
                            // title is blank gives Default with no items, not Empty.
                            if (result.value.isNullOrEmpty()) {
                                uiState.copy(bookmarkScreenState = BookmarkScreenState.Empty)
                            } else {
                                uiState.copy(
                                    bookmarkScreenState = BookmarkScreenState.Default,
                                    bookmarks = result.value?.filter {
                                        it.title.isNotEmpty()
                                    } ?: emptyList(),
                                )
                            }
                        }

                        else -> {
                            // Any non-Success result counts as a failure, and its message, or a
                            // fallback text, is sent with the screen view.
                            val message = result.errorMessage() ?: "Failed to sync bookmarks"
                            trackEventUseCase.trackScreenView(
                                "Bookmarks",
                                message,
                            )

                            // Error is the state that makes the connection-refresh collector in
                            // init call refresh again.
                            uiState.copy(bookmarkScreenState = BookmarkScreenState.Error)
                        }
                    }
                    mutableUiState.value = uiState
                }
            }
        } else {
            // Signed-out users get the login dialog and an empty list; no stream is started.
            uiState = uiState.copy(
                bookmarkScreenState = BookmarkScreenState.LoginDialog,
                bookmarks = emptyList(),
            )
            mutableUiState.value = uiState
        }
    }

    fun bookmarkArticle(articleId: String) {
        // This also stops the stream from loadBookmarks, so after a toggle the list only changes
        // through newList until the next refresh.
        if (sessionJob?.isActive == true) {
            sessionJob?.cancel()
        }
        sessionJob = viewModelScope.launch {
            // A saved article is removed, any other is saved.
            val toggle = if (bookmarkUseCase.isArticleSaved(articleId)) {
                bookmarkUseCase.observeArticleAudio(userId.toString(), articleId)
            } else {
                bookmarkUseCase.observeArticle(userId.toString(), articleId)
            }
            toggle.distinctUntilChanged().collect { result ->
                if (result is Result.Success && result.value?.result == true) {
                    trackEventUseCase.trackIdentifyEvent(
                        IdentifyEventType.Bookmark,
                        841,
                        "10.1",
                        NewsApplication.isLoggedIn(),
                    )
                    // Unlike loadBookmarks, newList is shown as returned, without filtering out
                    // blank titles.
                    uiState = uiState.copy(bookmarks = result.value?.newList ?: emptyList())
                    mutableUiState.value = uiState
                }
            }
        }
    }

    fun trackRegWallEncounter() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // Only url, session and contentType are supplied; every article-related input is null.
            val paywallMode =
                paywallUseCase.getPaywallMode(
                    url = environmentManager.getZipCode(),
                    referrer = null,
                    sectionDirectory = null,
                    articleId = null,
                    accessLevel = null,
                    article = null,
                    session = session,
                    articlePaywall = null,
                    contentType = environmentManager.getGdprConsent(),
                )
            val podType = paywallMode.analyticsWallType
            val wallTraceId = paywallMode.wallTraceId
            // Reads the session a second time just for its id.
            val sessionId = sessionUseCase.getUserSession().id
            val event = Event.RegWallEncounterEvent(
                podType,
                "bookmark",
                null,
                wallTraceId = wallTraceId,
                sessionId,
                null,
                null,
                null,
            )
            trackEventUseCase.sendEvent(event)
        }
    }

    fun trackSectionPage(title: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // The session id is passed as screenTitle and the caller's title as contentTitle.
            trackEventUseCase.trackPageEvent(
                screenTitle = session.id,
                contentTitle = title,
                url = "bookmarks",
                contentType = PageViewType.SectionPageType,
                originType = "bookmarks",
            )
        }
    }

    /**
     * Parsed again on every read; toHttpUrl throws IllegalArgumentException if the configured
     * website URL is not a valid HTTP URL.
     */
    val baseUrl: HttpUrl
        get() = environmentManager.getWebsiteUrl().toHttpUrl()
}
