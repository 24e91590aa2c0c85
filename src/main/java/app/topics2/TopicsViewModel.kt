/*
 * Runs a topic section screen: it reads a section id and title from saved navigation arguments,
 * streams that section's articles into a single TopicsUiState flow, and mirrors the user session
 * into cached tier, login and subscription fields. The UI opens an article tools sheet through
 * openArticleTools, then routes menu taps through onMoreMenuEvent, which can update bookmark
 * flags, swap in gift prompts or request a share sheet. Every state change goes through
 * uiState.update, so each concurrent coroutine applies its change to the latest state. Bookmark
 * and gift handlers need the tools sheet to be a MoreMenu at tap time, and the share sheet is
 * reset through handleShareSheetEvent once the UI has shown it.
 */
package app.topics2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import article.ArticleFetcher
import bririra.BririRaRepository
import app.bookmark3.BookmarkUseCase
import app.environment.AppSettings
import articles.errorMessage
import articles.isNotNullOrEmpty
import app.article.mapper.getAudioDurationText
import app.article.mapper.getShareUrl
import app.article.mapper.toArticleModel
import app.session2.SessionUseCase
import domain.topics.TopicsRepository
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu
import com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu.BririRaUiState
import com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu.ArticleShareUiState
import com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu.BookmarkUiState
import com.telravex.android.ui.state.home.ArticleToolsSheetState.MoreMenu.ListenToArticleUiState
import com.telravex.android.ui.state.home.ArticleToolsSheetState.NoRemainingSendGift
import com.telravex.android.ui.state.home.ArticleToolsSheetState.SendGift
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.android.ui.state.home.MoreMenuUiEvent.NoRemainingSendRaldaNix
import com.telravex.android.ui.state.home.MoreMenuUiEvent.SendRaldaNix
import com.telravex.android.ui.state.topics.TopicsScreenDialogState
import com.telravex.android.ui.state.topics.TopicsUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * savedStateHandle is read only during construction for the two navigation arguments and is not
 * kept as a property.
 */
class TopicsViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionUseCase: SessionUseCase,
    private val topicsRepository: TopicsRepository,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings,
    private val bookmarkUseCase: BookmarkUseCase,
    private val bririRaRepository: BririRaRepository,
    private val articleUseCase: ArticleFetcher
) : ViewModel() {

    /**
     * Cached from the session stream collected in init; stays false until the first session
     * arrives, and in the subscriber branch of openArticleTools it gates canBookmark.
     */
    private var isLoggedIn: Boolean = false

    private var isSubscribed : Boolean = false

    /**
     * Navigation argument at index 0; a missing argument yields an empty string rather than null.
     */
    private val sectionId = savedStateHandle.get<String>(Destination.Topics.parameterNameAt(0)) ?: ""

    /**
     * Navigation argument at index 1; this value is passed to getSectionArticles as sectionPath
     * and appended to the platform string in trackSectionView.
     */
    private val sectionTitle = savedStateHandle.get<String>(Destination.Topics.parameterNameAt(1)) ?: ""

    /**
     * Only this class writes the state; the UI observes it read-only through uiStateFlow.
     */
    private val uiState = MutableStateFlow(TopicsUiState())

    val uiStateFlow = uiState.asStateFlow()

    /**
     * Null until the session stream emits for the first time.
     */
    private var userTier: UserTier? = null

    /**
     * Returns Anonymous before the first session emission, so an early openArticleTools call takes
     * the non-subscriber branch.
     */
    fun getTier(): UserTier = userTier ?: UserTier.Anonymous

    init {
        // Keeps the cached session fields current for the ViewModel's lifetime; collection stops
        // only when viewModelScope is cancelled.
        viewModelScope.launch {
            sessionUseCase.observeUserSession().collect { session ->
                userTier = session.userTier
                isLoggedIn = session.isLoggedIn
                isSubscribed = session.isSubscribed
                // Only the subscription flag reaches the UI state; tier and login status stay
                // private to this class.
                uiState.update {
                    it.copy(
                        isUserSubscribed = session.isSubscribed
                    )
                }
            }
        }

         // Runs independently of the session collector above, and both write isUserSubscribed, so
         // the value from whichever update runs last is the one kept.
         viewModelScope.launch {
             // Marks loading before the fetch; isUserSubscribed here comes from a one-shot
             // getUserSession call rather than the session stream.
             uiState.update {
                 it.copy(
                     isLoading = true,
                     title = sectionId,
                     topicSectionPath = sectionTitle,
                     isUserSubscribed = sessionUseCase.getUserSession().isSubscribed
                 )
             }

             // Each emission of the returned flow rewrites the list, e.g. a failure then a success
             // first shows isError true with an empty list, then isError false with the articles.
             topicsRepository.getSectionArticles(
                 sectionPath = sectionTitle,
                 outputType = environmentManager.getOutputType()
             ).collect { topics ->
                 val isSuccess = topics is Result.Success
                 // A Success whose value is null still produces an empty list with isError false.
                 uiState.update {
                     it.copy(
                         isLoading = false,
                         isError = !isSuccess,
                         articles = (if (topics is Result.Success) topics.value else null) ?: emptyList()
                     )
                 }
                 // Every non-success emission is reported, using the fixed message when
                 // errorMessage returns null.
                 if (topics !is Result.Success) {
                     trackEventUseCase.trackError(
                         "Topics",
                         topics.errorMessage() ?: "Failed to get topic articles",
                         null
                     )
                 }
             }
         }
    }

    /**
     * Handlers that need the open menu read the sheet once at tap time and return early when it is
     * not a MoreMenu, so such a tap does nothing, not even analytics.
     */
    fun onMoreMenuEvent(event: MoreMenuUiEvent) {
        when (event) {
            is MoreMenuUiEvent.OnAddBookmarkClick -> {
                // Snapshot kept so the article id can be compared after the suspending lookup
                // below.
                val menuSheetState = uiState.value.articleToolsSheetState
                if (menuSheetState !is MoreMenu) return

                trackClick(
                    analyticsId = event.analyticsId,
                    name = "Bookmark"
                )
                // Only the first emission of the bookmark flow is used; the article id check
                // inside the update guards against the sheet having changed while this coroutine
                // was suspended.
                viewModelScope.launch {
                    val session = sessionUseCase.getUserSession()
                    bookmarkUseCase.observeArticle(
                        hashId = session.id,
                        articleId = event.article.id
                    ).first().let { result ->
                        when (result) {
                            is Result.Success -> {
                                // The current MoreMenu for the same article is updated with only
                                // isBookmarked changed. Non-success results, or a sheet that was
                                // closed or switched meanwhile, leave the state untouched.
                                uiState.update { prevState ->
                                    val current = prevState.articleToolsSheetState
                                    if (current !is MoreMenu || current.article.id != menuSheetState.article.id) {
                                        prevState
                                    } else prevState.copy(
                                        articleToolsSheetState = current.copy(
                                            bookmarkUiState = current.bookmarkUiState.copy(
                                                isBookmarked = true
                                            )
                                        )
                                    )
                                }
                            }

                            else -> {
                            }
                        }
                    }
                }
            }

            is MoreMenuUiEvent.OnDeleteBookmarkClick -> {
                // Same snapshot-and-compare pattern as the add branch, so a result for a different
                // article is dropped.
                val menuSheetState = uiState.value.articleToolsSheetState
                if (menuSheetState !is MoreMenu) return

                trackClick(event.analyticsId, "Bookmark")
                viewModelScope.launch {
                    val session = sessionUseCase.getUserSession()
                    // The first emission of observeArticleAudio for this article decides the
                    // outcome; on Success the flag is set to false, and any other result leaves
                    // the state as it was.
                    bookmarkUseCase.observeArticleAudio(
                        hashId = session.id,
                        articleId = event.article.id
                    ).first().let { result ->
                        when (result) {
                            is Result.Success -> {
                                uiState.update { prevState ->
                                    val current = prevState.articleToolsSheetState
                                    // Keeps the state unchanged unless the open MoreMenu still
                                    // shows the same article.
                                    if (current !is MoreMenu || current.article.id != menuSheetState.article.id) {
                                        prevState
                                    } else prevState.copy(
                                        articleToolsSheetState = current.copy(
                                            bookmarkUiState = current.bookmarkUiState.copy(
                                                isBookmarked = false
                                            )
                                        )
                                    )
                                }
                            }

                            else -> {
                            }
                        }
                    }
                }
            }

            is MoreMenuUiEvent.OnSendGiftClick -> {
                val menuSheetState = uiState.value.articleToolsSheetState
                if (menuSheetState !is MoreMenu) return

                // openArticleTools gives the menu a non-null gift state in every branch, so a null
                // here can only come from a MoreMenu built somewhere else.
                val giftState = menuSheetState.bririRaUiState.giftState
                if (giftState != null) {
                    trackClick(event.analyticsId, "Gift")
                    viewModelScope.launch {
                        // SHARED means a gift link can be fetched and shared directly; any other
                        // state replaces the tools sheet with a confirmation sheet instead.
                        when (giftState.state) {
                            GiftState.State.SHARED -> {
                                val url = bririRaRepository.giftUrl(event.article)
                                shareSheetUrl(url)
                            }

                            else -> {
                                // A count of exactly 0 opens NoRemainingSendGift, while any other
                                // value, e.g. 3, opens SendGift carrying that count. The
                                // subscriber menu is seeded with 0 until getGiftState returns, so
                                // a tap before that refresh shows NoRemainingSendGift.
                                if (giftState.remainingGiftCount == 0) {
                                    uiState.update {
                                        it.copy(
                                            articleToolsSheetState = NoRemainingSendGift(
                                                event.analyticsId,
                                                event.article
                                            )
                                        )
                                    }
                                } else {
                                    uiState.update {
                                        it.copy(
                                            articleToolsSheetState = SendGift(
                                                event.analyticsId,
                                                event.article,
                                                remainingCount = giftState.remainingGiftCount
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            is MoreMenuUiEvent.OnShareArticleClick -> {
                // The tools sheet is hidden before the share sheet opens, so the two sheets are
                // never requested in the same state.
                trackClick(event.analyticsId, "Share")
                hideArticleTools(event.analyticsId)
                uiState.update {
                    it.copy(
                        articleShareSheetState = ArticleShareSheetState(
                            show = true,
                            url = event.url
                        )
                    )
                }
            }

            is MoreMenuUiEvent.OnOpenArticleClick,
            is MoreMenuUiEvent.OnListenOnPodcastClick,
            is MoreMenuUiEvent.OnPodcastLinkClick -> {
                // No action for these events
            }

            is MoreMenuUiEvent.OnListenToArticleClick -> {
                // Only closes the tools sheet; this class takes no other action for the listen
                // request.
                hideArticleTools(event.analyticsId)
            }

            is SendRaldaNix.OnSendClick -> {
                // Runs in order: hide the sheet, fetch the gift link, request the share sheet,
                // then record the gift with addRaldaNix. If giftUrl throws, the later steps are
                // skipped.
                viewModelScope.launch {
                    hideArticleTools(event.analyticsId)
                    val url = bririRaRepository.giftUrl(event.article)
                    shareSheetUrl(url)
                    bririRaRepository.addRaldaNix(event.article.id)
                }
            }

            is SendRaldaNix.OnCancelClick -> {
                hideArticleTools(event.analyticsId)
            }

            is NoRemainingSendRaldaNix.OnDismissClick -> {
                hideArticleTools(event.analyticsId)
            }

            is MoreMenuUiEvent.OnCloseMoreMenuDropDown -> {
                // Passing true means a "Close Tools" click is tracked before the sheet is hidden.
                closeMoreMenu(event.analyticsId, true)
            }
        }
    }

    /**
     * Builds the tools sheet for one article. Non-subscribers get one finished state. Subscribers
     * get a loading state first, then after a 500 ms pause a second full state with the fetched
     * gift info.
     */
    fun openArticleTools(analyticsId: String, article: Article) {
        viewModelScope.launch {
            val articleUrl = article.url
            var bririRaState: BririRaUiState
            var bookmarkUiState: BookmarkUiState
            val shareUiState: ArticleShareUiState
            val listenToArticleUiState: ListenToArticleUiState
            val audioFile = article.articleAudioFile
            // Opening the article and listening on a podcast are always disabled in this menu.
            val openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(
                canOpenArticle = false
            )
            val listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(
                canListenOnPodcast = false
            )
            // Listening is offered only when the audio URL is neither null nor empty;
            // durationString stays null when the article has no audio file.
            listenToArticleUiState = ListenToArticleUiState(
                canListenToArticle = audioFile?.url.isNotNullOrEmpty(),
                isPodcast = article.isPodcast,
                durationString = audioFile?.getAudioDurationText()
            )

            // Any tier other than Subscriber, including the Anonymous default, takes this branch.
            if (getTier() != UserTier.Subscriber) {
                shareUiState = ArticleShareUiState(
                    canShare = article.url != null,
                    url = article.getShareUrl(environmentManager.getPlatform())
                )
                // A timestamp of 0 counts as missing and is replaced by the fixed fallback before
                // the expiry check; here canBookmark depends only on isExpired.
                bookmarkUiState = BookmarkUiState(
                    // Articles without a timestamp fall back to a fixed date
                    canBookmark = bookmarkUseCase.isExpired(
                        expiryDate = article.timestamp.takeIf { it != 0L }
                            ?: 1524801600000L
                    ),
                    isBookmarked = bookmarkUseCase.isArticleSaved(article.id)
                )
                // Non-subscribers always see the gift item, with a zero count and NOT_SHARED, and
                // no gift lookup is made for them.
                bririRaState = ArticleToolsSheetState.MoreMenu.BririRaUiState(
                    canGift = true,
                    giftState = GiftState(
                        remainingGiftCount = 0,
                        contentId = article.id,
                        state = GiftState.State.NOT_SHARED
                    )
                )

                // The only write in this branch, already marked as not loading; no "Open Tools"
                // click is tracked here.
                uiState.update { prevState ->
                    prevState.copy(
                        articleToolsSheetState = ArticleToolsSheetState.MoreMenu(
                            analyticsId = analyticsId,
                            isLoading = false,
                            article = article,
                            openArticleUiState = openArticleUiState,
                            listenOnPodcastUiState = listenOnPodcastUiState,
                            bookmarkUiState = bookmarkUiState,
                            bririRaUiState = bririRaState,
                            articleShareUiState = shareUiState,
                            listenToArticleUiState = listenToArticleUiState,
                            dropDownMenuSheetState = DropDownMenuSheetState.DropDownMenu(
                                analyticsId = analyticsId,
                                article = article
                            )
                        )
                    )
                }
            } else {
                // Whether the gift item shows depends on isAdFree for the article's access level,
                // with null treated as empty, and its URL.
                val canShowGiftMenuItem = bririRaRepository.isAdFree(
                    article.accessLevel.orEmpty(),
                    articleUrl
                )

                bririRaState = BririRaUiState(
                    canGift = canShowGiftMenuItem,
                    giftState = GiftState(
                        remainingGiftCount = 0,
                        contentId = article.id,
                        state = GiftState.State.NOT_SHARED
                    )
                )

                // Unlike the other branch, bookmarking also needs the cached isLoggedIn and
                // isSubscribed flags, which stay false until the session stream emits.
                bookmarkUiState = BookmarkUiState(
                    canBookmark = bookmarkUseCase.isExpired(
                        expiryDate = article.timestamp.takeIf { it != 0L }
                            ?: 1524801600000L
                    ) && isLoggedIn && isSubscribed,
                    isBookmarked = bookmarkUseCase.isArticleSaved(article.id)
                )

                shareUiState = ArticleShareUiState(
                    canShare = article.url != null,
                    url = article.getShareUrl(environmentManager.getPlatform())
                )

                trackClick(analyticsId, "Open Tools")
                // First write shows the sheet with isLoading true and a zero-count NOT_SHARED gift
                // placeholder.
                uiState.update { prevState ->
                    prevState.copy(
                        articleToolsSheetState = ArticleToolsSheetState.MoreMenu(
                            analyticsId = analyticsId,
                            isLoading = true,
                            article = article,
                            openArticleUiState = openArticleUiState,
                            listenOnPodcastUiState = listenOnPodcastUiState,
                            bookmarkUiState = bookmarkUiState,
                            bririRaUiState = bririRaState,
                            articleShareUiState = shareUiState,
                            listenToArticleUiState = listenToArticleUiState,
                            dropDownMenuSheetState = DropDownMenuSheetState.DropDownMenu(
                                analyticsId = analyticsId,
                                article = article
                            )
                        )
                    )
                }
                // Suspends for 500 ms before the gift lookup; if viewModelScope is cancelled
                // during the pause, the coroutine ends without the second write.
                delay(500L)

                // Refresh the gift state once the menu has been shown
                val giftState = if (!canShowGiftMenuItem) {
                    // When the gift item is hidden no lookup is made, and the placeholder state is
                    // kept.
                    GiftState(
                        remainingGiftCount = 0,
                        contentId = article.id,
                        state = GiftState.State.NOT_SHARED
                    )
                } else {
                    // A Success with a null value and any non-success result both fall back to the
                    // same zero-count NOT_SHARED state.
                    val result = bririRaRepository.getGiftState(article.id)
                    if (result is Result.Success) {
                        result.value ?: GiftState(
                            remainingGiftCount = 0,
                            contentId = article.id,
                            state = GiftState.State.NOT_SHARED
                        )
                    } else {
                        GiftState(
                            remainingGiftCount = 0,
                            contentId = article.id,
                            state = GiftState.State.NOT_SHARED
                        )
                    }
                }

                // Rebuilds the whole sheet instead of copying the current one, reusing the
                // bookmark and share values computed before the delay.
                uiState.update { prevState ->
                    prevState.copy(
                        articleToolsSheetState = ArticleToolsSheetState.MoreMenu(
                            analyticsId = analyticsId,
                            isLoading = false,
                            article = article,
                            openArticleUiState = openArticleUiState,
                            listenOnPodcastUiState = listenOnPodcastUiState,
                            bookmarkUiState = bookmarkUiState,
                            bririRaUiState = BririRaUiState(
                                canGift = canShowGiftMenuItem,
                                giftState = giftState
                            ),
                            articleShareUiState = shareUiState,
                            listenToArticleUiState = listenToArticleUiState,
                            dropDownMenuSheetState = DropDownMenuSheetState.DropDownMenu(
                                analyticsId = analyticsId,
                                article = article
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Replaces any sheet, including the gift confirmation sheets, with Hidden, keeping the
     * analytics id.
     */
    fun hideArticleTools(analyticsId: String) {
        uiState.update { prevState ->
            prevState.copy(
                articleToolsSheetState = ArticleToolsSheetState.Hidden(
                    analyticsId = analyticsId
                )
            )
        }
    }

    /**
     * Resets show and url once the UI reports that the share sheet was triggered, so any later
     * state with show true comes from a new share request.
     */
    fun handleShareSheetEvent(event: ArticleShareSheetUiEvent) {
        when (event) {
            is ArticleShareSheetUiEvent.AfterShareSheetTrigger -> {
                uiState.update { prevState ->
                    prevState.copy(articleShareSheetState = ArticleShareSheetState(show = false, url = null))
                }
            }
        }
    }

    /**
     * Callers pass false to close the sheet without sending a click event.
     */
    fun closeMoreMenu(analyticsId: String, shouldCallAnalytics: Boolean) {
        if (shouldCallAnalytics) {
            trackClick(analyticsId, "Close Tools")
        }
        hideArticleTools(analyticsId)
    }

    /**
     * Posts the share sheet state from its own coroutine, so the caller does not suspend on it.
     */
    private fun shareSheetUrl(url: String) {
        viewModelScope.launch {
            uiState.update { it.copy(articleShareSheetState = ArticleShareSheetState(true, url)) }
        }
    }

    /**
     * Each click is sent from its own coroutine so the caller never waits for the tracker;
     * ClickData carries the analytics id, a fixed placeholder URL, null and the click name.
     */
    private fun trackClick(analyticsId: String, name: String) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                ClickData(analyticsId, "app://www.newssite.example/no-url", null, name)
            )
        }
    }

    /**
     * Sends the session id as screenTitle and the platform string joined to sectionTitle with no
     * separator as url, e.g. platform "abc" and title "world" give "abcworld".
     */
    fun trackSectionView() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(
                screenTitle = session.id,
                contentTitle = sectionId,
                url = environmentManager.getPlatform() + sectionTitle,
                originType = "section"
            )
        }
    }

    /**
     * Each dialog function replaces dialogState outright, so at most one dialog state is held at a
     * time.
     */
    fun dismissDialog() {
        uiState.update { it.copy(dialogState = TopicsScreenDialogState.NoDialog) }
    }

    fun showPayWallDialog() {
        uiState.update { it.copy(dialogState = TopicsScreenDialogState.PayWallDialog) }
    }

    fun showRegWallDialog() {
        uiState.update { it.copy(dialogState = TopicsScreenDialogState.RegWallDialog) }
    }

    /**
     * Blocks the calling thread until getArticle emits once, after every "/appview/" in the URL
     * has been replaced by "/". The result is mapped from the given Article when the URL is null,
     * the lookup does not succeed, or the returned value is null.
     */
    fun toArticleModel(article: Article): ArticleModel {
        return article.url?.let { url ->
            runBlocking {
                val result = articleUseCase.getArticle(
                    url.replace("/appview/", "/")
                ).first()

                // Only a Success carrying a non-null model is used; any other outcome falls back
                // to mapping the given Article.
                if (result is Result.Success && result.value != null) {
                    result.value
                } else {
                    // fallback version
                    article.toArticleModel()
                }
            }
        } ?: article.toArticleModel()
    }
}
