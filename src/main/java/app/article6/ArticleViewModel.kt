/*
 * Drives one article screen. It loads an article either as native sections (HTML web views, ads,
 * media, newsletters and recommendations) or as a web view URL, resolves its paywall mode, and
 * publishes the result as one ArticleUiState. Most methods copy the private uiState field, assign
 * the copy back and then push it to uiStateLive, so the field and the LiveData move together.
 * refreshArticle is the entry point: its first call goes to fetchArticle, and later calls rebuild
 * the paywall and content for the kind of state being shown. The comments, gift and audio widgets
 * keep their own StateFlows, changed by the on...UiEvent handlers, while the track... methods
 * launch in viewModelScope and pass events to AnalyticsTracker.
 */
package app.article6

import app.session3.AbTestCoordinator
import app.alerts2.AlertsUseCase
import analytics.AnalyticsTracker
import android.content.Context
import ads.AdBanner
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import bririra.BririRaRepository
import article.ArticleFetcher
import app.barchart.BarchartUseCase
import app.bookmark3.BookmarkUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.NewsApplication
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import com.telravex.android.domain.model.event.IdentifyEventType
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.ContentData as EventContentData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.PageData
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.compose.article.ArticleAudioNotifier
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiEvent
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.bririra.BririRaUiState
import com.telravex.android.ui.state.comments.CommentsUiEvents
import com.telravex.android.ui.state.comments.CommentsUiState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiEvent
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterDialogUiState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterSignupProgressState
import com.telravex.android.ui.state.dalrabex.newsletters.OnArticleNewsletterUiEvent
import com.telravex.headliner.R
import app.comments.domain.CommentsUrlProvider
import app.support.isoDateFormat
import app.environment.AppSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.NewsletterRepository
import app.paywall.PaywallUseCase
import recommended.RecommendedRepository
import results.getSuccessValue
import articles.isNotNullOrEmpty
import articles.mapSuccess
import results.onSuccess
import app.session2.SessionUseCase
import app.prefs.cache.PrefsAccessor
import app.subscription2.SubscriptionUseCase
import app.article.mapper.addTrackingParams
import app.article.mapper.appendQueryParam
import app.article.mapper.normalizeUrl
import app.article.mapper.toAppviewUrl
import app.util.isGiftExpiredLink
import app.util.isGiftLink
import app.util.tierCode
import webload.WebViewLoadTracker
import ui.compose.common.createWebViewWithData
import java.util.Date
import java.util.Locale
import java.util.UUID
import ui.compose.common.createAdView

/**
 * Coroutines here run in viewModelScope, whose dispatcher is the main one. That fits the LiveData
 * value setters used throughout, which must be called on the main thread.
 */
class ArticleViewModel(
    private val environmentManager: AppSettings,
    private val articleUseCase: ArticleFetcher,
    private val abTestingUseCase: AbTestCoordinator,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: PrefsAccessor,
    private val paywallUseCase: PaywallUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    internal val trackEventUseCase: AnalyticsTracker,
    private val alertsUseCase: AlertsUseCase,
    private val commentsRepository: CommentsUrlProvider,
    private val recommendedRepository: RecommendedRepository,
    private val bririRaRepository: BririRaRepository,
    private val newslettersRepository: NewsletterRepository,
) : ViewModel() {
    /**
     * Last article fetched for native rendering or fetched alongside an app-view URL. It stays
     * null until fetchArticle stores a result. Paywall resolution, share URLs, audio state and
     * wall tracking all read it.
     */
    private var article: ArticleModel? = null
    /**
     * Only setArticleTime writes this in this class.
     */
    var sessionTimestamp: Long? = null
    /**
     * Fallback id for getArticleIdOrDefault and the comment URLs. While it is null,
     * loadCommentTotals and loadCommentCount return without changing the comments state.
     */
    var articleId: String? = null
    /**
     * refreshArticle sets this to the raw URL it receives. loadArticle then replaces it with the
     * rewritten app-view URL, and the paywall mode, the gift-expired check and getShareUrl read
     * whichever form it holds at the time.
     */
    private var articleUrl: String? = null
    /**
     * Bookmark save and remove do nothing while this is null or blank, which is the case before
     * the session flow first emits.
     */
    private var sectionId: String? = null
    /**
     * Null until the session flow emits, so isSubscriber returns false until then.
     */
    private var userTier: UserTier? = null
    // Set from the session: true while a reader is logged in (newsletter signups, bookmark status and
    // the expired-gift check read it; the screen reads it as isLoggedIn too).
    var newslettersEnabled: Boolean = false
    val isLoggedIn: Boolean get() = newslettersEnabled
    /**
     * One job shared by saveBookmark and removeBookmark, which emitArticleReady also cancels.
     * Starting a new bookmark observation cancels the running one, so only the latest request can
     * write to eventsLive.
     */
    private var fetchJob: Job? = null
    /**
     * HTML and video-header web views keyed by position among their own section type.
     * NativeContent receives this map as htmlList, and onCleared destroys every entry.
     */
    private val webViews = mutableMapOf<Int, WebView>()
    /**
     * Ad views keyed by ArticleAd.index, passed into NativeContent as adsViews. createAdViews
     * overwrites entries by index and never removes any.
     */
    private val adViews = mutableMapOf<Int, AdBanner>()
    /**
     * Ad index mapped to a failure flag. It is cleared on each createAdViews, and onAudioSkip puts
     * a copy of it into the state.
     */
    private val adErrors = mutableMapOf<Int, Boolean>()
    /**
     * Starts as Loading. The settings collector in init does not republish while the field is
     * Loading.
     */
    private var uiState: ArticleUiState = ArticleUiState.Loading
    private val mutableUiStateLive: MutableLiveData<ArticleUiState> = MutableLiveData()
    val uiStateLive: LiveData<ArticleUiState> = mutableUiStateLive
    /**
     * Internal so the bookmark collectors can write to it. It carries the saved status: whatever
     * isArticleSaved returns, or true after a save and false after a removal.
     */
    internal val mutableEventsLive: MutableLiveData<Any?> = MutableLiveData()
    val eventsLive: LiveData<Any?> = mutableEventsLive
    /**
     * Set only by trackArticleTime.
     */
    private val mutableTimeStampLive: MutableLiveData<Long> = MutableLiveData()
    val timeStampLive: LiveData<Long> = mutableTimeStampLive
    // The top bar's article actions (bookmark, share, ...) stay shown unless the article failed to
    // load, when there is nothing to act on.
    val showTopBarActions: LiveData<Boolean> = uiStateLive.map { it !is ArticleUiState.IsError }
    /**
     * Holds the comments icon flag, the subscribe dialog and loading flags, and the one-shot
     * navigateToComments and navigateToBuySubscription flags that the screen resets through the
     * OnNavigate... events.
     */
    private val commentsStateFlow: MutableStateFlow<CommentsUiState> =
        MutableStateFlow(CommentsUiState())
    val commentsUiStateFlow: StateFlow<CommentsUiState> = commentsStateFlow.asStateFlow()
    /**
     * Kept outside uiState so that resolvePaywallMode, which builds a new NativeContent, can carry
     * the last recommendations over into it.
     */
    private var recommendedArticlesState = ArticleUiState.NativeContent.RecommendedArticlesUiState()
    private val mutableGiftStateFlow: MutableStateFlow<BririRaUiState> =
        MutableStateFlow(BririRaUiState())
    val giftStateFlow: StateFlow<BririRaUiState> = mutableGiftStateFlow.asStateFlow()
    private val mutableAudioStateFlow: MutableStateFlow<ArticleAudioUiState> =
        MutableStateFlow(ArticleAudioUiState())
    val audioStateFlow: StateFlow<ArticleAudioUiState> = mutableAudioStateFlow.asStateFlow()
    /**
     * Remembers the newsletter chosen in a create-account or subscribe dialog while the reader
     * goes to log in or subscribe. sendPendingNewsletterSignup uses it after the next refresh and
     * then resets it.
     */
    private var newsletterSignupProgress = OnArticleNewsletterSignupProgressState()

    init {
        viewModelScope.launch {
            // Keeps sectionId (the session id, used as the bookmark owner), userTier and the
            // logged-in flag current for the ViewModel's lifetime.
            sessionUseCase.observeUserSession().distinctUntilChanged().collect { session ->
                sectionId = session.id
                userTier = session.userTier
                newslettersEnabled = session.isLoggedIn
            }
        }

        // Each settings emission republishes the current state unchanged, once there is one: the settings hold their
        // last refresh, and a Loading published at once would keep refreshArticle from its first fetch.
        viewModelScope.launch {
            environmentManager.fetchSettings()
                .asFlow()
                .collect { if (uiState !is ArticleUiState.Loading) mutableUiStateLive.value = uiState }
        }
    }

    /**
     * Despite its name, this recomputes ctaButton for every OnArticleNewsletter section in the
     * native article and publishes the result. Other sections are kept unchanged. It does nothing
     * unless the state is NativeContent with a non-null article.
     */
    private fun markNewslettersSubscribed() {
        val currentUiState = uiState as? ArticleUiState.NativeContent ?: return
        val article = currentUiState.article ?: return

        viewModelScope.launch {
            val updatedItems = article.items.map { section ->
                if (section is ArticleSection.OnArticleNewsletter) {
                    // The async is awaited at once, so the subscription request runs once per
                    // newsletter section, one after another. A null or failed result gives an
                    // empty list, and every section then falls through to Subscribe or SignUp.
                    val subscribedCodes = async { newslettersRepository.getSubscriptions() }.await()
                        ?.getSuccessValue()
                        .orEmpty()
                    // Example: a section whose code is in the list gets Unsubscribe. A
                    // subscriptionRequired section for a non-subscriber gets Subscribe. A free
                    // section the reader is not signed up to gets SignUp.
                    val ctaButton = when {
                        section.code in subscribedCodes -> ArticleSection.OnArticleNewsletter.CtaButton.Unsubscribe
                        section.subscriptionRequired && !isSubscriber() -> ArticleSection.OnArticleNewsletter.CtaButton.Subscribe
                        else -> ArticleSection.OnArticleNewsletter.CtaButton.SignUp
                    }
                    section.copy(ctaButton = ctaButton)
                } else {
                    section
                }
            }

            val updatedArticle = article.copy(items = updatedItems)
            // The copy is made from uiState at the time the requests finish, so changes made
            // meanwhile are kept.
            val latestUiState = uiState as? ArticleUiState.NativeContent ?: return@launch
            uiState = latestUiState.copy(article = updatedArticle)
            mutableUiStateLive.value = uiState
        }
    }

    private fun hideCommentsSubscribeDialog() {
        commentsStateFlow.update { it.copy(showSubscribeDialog = false) }
    }

    private fun showCommentsSubscribeDialog() {
        commentsStateFlow.update { it.copy(showSubscribeDialog = true) }
    }

    private fun showCommentsLoading() {
        commentsStateFlow.update { it.copy(isLoading = true) }
    }

    private fun hideCommentsLoading() {
        commentsStateFlow.update { it.copy(isLoading = false) }
    }

    /**
     * The screen sends these events; navigation happens when the screen sees navigateToComments or
     * navigateToBuySubscription and then reports back through the matching OnNavigate... event.
     */
    fun onCommentsUiEvent(commentsUiEvents: CommentsUiEvents) {
        when (commentsUiEvents) {
            CommentsUiEvents.OnCommentsIconClick -> {
                viewModelScope.launch {
                    val session = sessionUseCase.getUserSession()
                    // The comments open only for a reader who is both logged in and subscribed;
                    // anyone else gets the subscribe dialog.
                    if (!session.isLoggedIn || !session.isSubscribed) {
                        showCommentsSubscribeDialog()
                    } else {
                        loadCommentCount()
                    }
                }
            }

            CommentsUiEvents.OnReadCommentsClick -> {
                viewModelScope.launch {
                    // Unlike the icon path, this builds the comments URL with an access token,
                    // then closes the dialog.
                    loadCommentTotals()
                    hideCommentsSubscribeDialog()
                }
            }

            CommentsUiEvents.OnSubscribeClick -> {
                // subscribeFlowInProgress stays true until OnContinueNavigateToComments clears it,
                // which marks that the reader left for the purchase flow from the comments.
                commentsStateFlow.update {
                    it.copy(navigateToBuySubscription = true, subscribeFlowInProgress = true)
                }
                hideCommentsSubscribeDialog()
            }

            CommentsUiEvents.OnLogInClick -> hideCommentsSubscribeDialog()

            CommentsUiEvents.OnNavigateToComments -> {
                // Clearing the flag stops a later emission of the same state from navigating
                // again. Leaving for the comments also resets all media playback.
                commentsStateFlow.update { it.copy(navigateToComments = false) }
                resetMediaPlayback()
            }

            CommentsUiEvents.OnNavigateToBuySubscription -> {
                commentsStateFlow.update { it.copy(navigateToBuySubscription = false) }
            }

            CommentsUiEvents.OnContinueNavigateToComments -> {
                viewModelScope.launch {
                    // After the purchase flow the session is read again. A reader still not logged
                    // in and subscribed sees the dialog once more. Otherwise the loading flag
                    // brackets the URL build.
                    commentsStateFlow.update { it.copy(subscribeFlowInProgress = false) }
                    val session = sessionUseCase.getUserSession()
                    if (!session.isLoggedIn || !session.isSubscribed) {
                        showCommentsSubscribeDialog()
                    } else {
                        showCommentsLoading()
                        loadCommentCount()
                        hideCommentsLoading()
                    }
                }
            }

            CommentsUiEvents.OnSubscribeDialogDismiss -> hideCommentsSubscribeDialog()
        }
    }

    fun trackClick(article: ArticleModel, position: Int, linkPosition: Int, data: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.trackArticleClick(article, position, linkPosition, data)
        }
    }

    /**
     * Used by onArticleNewsletterUiEvent with labels such as "Sign up " followed by the newsletter
     * code, or nothing when the newsletter is null.
     */
    private fun trackNewsletterClick(label: String) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                ClickData(
                    clickFeature = "newsletters",
                    clickTargetUrl = "app://www.news.example/no-url",
                    clickArticleId = null,
                    clickLabel = label
                )
            )
        }
    }

    fun trackRegwallDialog(clickFeature: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // The article is attached only when the state is an ArticleUiState.Content; otherwise
            // the event carries null.
            val currentArticle = (uiState as? ArticleUiState.Content)?.article
            trackEventUseCase.sendEvent(
                Event.RegWallEncounterEvent("regwall-hard", clickFeature, null, null, session.id, currentArticle)
            )
        }
    }

    /**
     * Needs a non-blank session id. The observation is collected into BookmarkAddedCollector,
     * which sets eventsLive to true on a successful result, and distinctUntilChanged drops
     * repeated equal results.
     */
    fun saveBookmark(articleId: String) {
        if (!sectionId.isNullOrBlank()) {
            if (fetchJob?.isActive == true) {
                fetchJob?.cancel()
            }
            fetchJob = viewModelScope.launch {
                bookmarkUseCase.observeArticle(sectionId.toString(), articleId).distinctUntilChanged()
                    .collect(BookmarkAddedCollector(this@ArticleViewModel))
            }
        }
    }

    /**
     * Same pattern as saveBookmark, but it collects bookmarkUseCase.observeArticleAudio into
     * BookmarkRemovedCollector, which sets eventsLive to false on success.
     */
    fun removeBookmark(articleId: String) {
        if (!sectionId.isNullOrBlank()) {
            if (fetchJob?.isActive == true) {
                fetchJob?.cancel()
            }
            fetchJob = viewModelScope.launch {
                bookmarkUseCase.observeArticleAudio(sectionId.toString(), articleId).distinctUntilChanged()
                    .collect(BookmarkRemovedCollector(this@ArticleViewModel))
            }
        }
    }

    /**
     * Builds the native state. It resolves the paywall mode for the current article and session,
     * reports the wall and page view, and replaces uiState with a new NativeContent. Fields not
     * passed take NativeContent's defaults, so play positions, gallery expansion and the
     * newsletter dialog start over. The last recommendations are reused.
     */
    private suspend fun resolvePaywallMode() {
        val session = sessionUseCase.getUserSession()
        val mode = paywallUseCase.getPaywallMode(
            articleUrl,
            articleUrl,
            null,
            null,
            null,
            article,
            session,
            article?.paywall,
            environmentManager.getGdprConsent(),
        )
        // A wall event is sent only when the mode names an analytics wall type.
        mode.analyticsWallType?.let {
            trackEventUseCase.sendEvent(Event.WallEncounterEvent(it))
        }

        // mustBeSent is true on this native path and false on the web view path in loadArticle.
        article?.let { trackPaywallWallNow(it, mode.analyticsWallType, true) }

        val fontSize = settingUseCase.getFontScale()

        // showGiftExpiredDialog is false for a logged-in subscriber; otherwise it follows
        // isGiftExpiredLink(articleUrl). Example: a logged-out reader on an expired gift link sees
        // the dialog.
        uiState = ArticleUiState.NativeContent(
            fontFactor = fontSize,
            htmlList = webViews,
            adsViews = adViews,
            recommendedArticlesUiState = recommendedArticlesState,
            article = article,
            paywallMode = mode,
            isUserLoggedIn = session.isLoggedIn,
            isShowSubscriptionFoundDialog = false,
            showGiftExpiredDialog = if (newslettersEnabled && isSubscriber()) false else isGiftExpiredLink(articleUrl),
        )
        mutableUiStateLive.value = uiState

        // These run after the NativeContent state is published, because markNewslettersSubscribed
        // and loadRecommendations return early for any other state, and loadArticleContent reads
        // the article id from it.
        loadArticleContent(article?.accessLevel, article?.contentUrl)
        loadAudioState()
        markNewslettersSubscribed()
        loadRecommendations(article?.recommendedContents.orEmpty())
    }

    /**
     * Nothing is emitted when neither the state nor articleId gives a non-empty id.
     */
    private fun emitPendingArticle() {
        val id = getArticleIdOrDefault()
        if (id.isNotNullOrEmpty()) {
            emitArticleReady(id.toString())
        }
    }

    /**
     * Runs only for a logged-in reader. A running bookmark observation is cancelled first, so its
     * late result cannot overwrite the saved status set here.
     */
    fun emitArticleReady(articleId: String) {
        if (newslettersEnabled) {
            if (fetchJob?.isActive == true) {
                fetchJob?.cancel()
            }
            mutableEventsLive.value = bookmarkUseCase.isArticleSaved(articleId)
        }
    }

    fun trackRecommendedClick(
        article: ArticleListItem.ArticleModel,
        content: RecommendedContent,
        position: Int,
        listPosition: Int,
    ) {
        viewModelScope.launch {
            val data = ClickData(
                clickFeature = content.widgetId,
                clickTargetUrl = article.url.orEmpty(),
                clickArticleId = article.id,
                clickLabel = article.title,
            )
            trackEventUseCase.trackRecommendationClick(position, listPosition, data)
        }
    }

    /**
     * Called after a sign-in. For native or web view content it swaps the paywall for
     * TraceIdOnlyPaywallMode(null), takes the login flag from the session and closes both dialogs.
     * Any other state is republished unchanged.
     */
    fun updateUserLoggedIn() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            val currentUiState = uiState
            when (currentUiState) {
                is ArticleUiState.NativeContent -> {
                    uiState = currentUiState.copy(
                        paywallMode = PaywallMode.TraceIdOnlyPaywallMode(null),
                        isUserLoggedIn = session.isLoggedIn,
                        isShowSubscriptionFoundDialog = false,
                        showGiftExpiredDialog = false,
                    )
                }

                is ArticleUiState.WebViewUrl -> {
                    uiState = currentUiState.copy(
                        paywallMode = PaywallMode.TraceIdOnlyPaywallMode(null),
                        isUserLoggedIn = session.isLoggedIn,
                        isShowSubscriptionFoundDialog = false,
                        showGiftExpiredDialog = false,
                    )
                }
                else -> {}
            }
            mutableUiStateLive.value = uiState
        }
    }

    /**
     * Web view path. It chooses the URL to show, rewrites it into articleUrl, resolves the paywall
     * mode with the id and access level, publishes a WebViewUrl state, and then loads gift and
     * audio state.
     */
    private suspend fun loadArticle(id: String?, accessLevel: String?, contentUrl: String?) {
        // The load start is signalled before the first suspension.
        WebViewLoadTracker.onLoadStarted()
        val session = sessionUseCase.getUserSession()
        var targetUrl = contentUrl
        // A gift link in articleUrl wins over contentUrl, and a null contentUrl also falls back to
        // articleUrl. Example: contentUrl null with a plain article URL means that URL is shown.
        if (isGiftLink(articleUrl)) {
            targetUrl = articleUrl
        } else if (targetUrl == null) {
            targetUrl = articleUrl
        }
        // articleUrl now holds the app-view form with tracking parameters and the session id as
        // uid. Later paywall checks, the gift-expired check and getShareUrl read this form.
        articleUrl = targetUrl.orEmpty().toAppviewUrl().addTrackingParams().appendQueryParam("uid", session.id)

        val mode = paywallUseCase.getPaywallMode(
            articleUrl,
            articleUrl,
            articleUrl,
            id,
            accessLevel,
            article,
            session,
            article?.paywall,
            environmentManager.getGdprConsent(),
        )

        article?.let { trackPaywallWallNow(it, mode.analyticsWallType, false) }

        // For an app-view URL the id is the one passed in; otherwise the fetched article's id is
        // preferred. The gift-expired dialog here depends only on the link and the subscriber
        // tier, not on login.
        val uiStateState = ArticleUiState.WebViewUrl(
            url = articleUrl.toString(),
            id = if (isAppViewUrl(articleUrl)) id.orEmpty() else article?.id ?: id.orEmpty(),
            accessLevel = accessLevel,
            article = article,
            paywallMode = mode,
            isUserLoggedIn = session.isLoggedIn,
            isShowSubscriptionFoundDialog = false,
            showGiftExpiredDialog = isGiftExpiredLink(articleUrl) && !isSubscriber()
        )
        uiState = uiStateState
        mutableUiStateLive.value = uiState

        // articleUrl is passed as the content URL, so the gift icon check sees the rewritten URL.
        loadArticleContent(accessLevel, articleUrl)
        loadAudioState()
    }

    /**
     * True for a URL containing "appview" or the in-app-view intcmp parameter; a null URL gives
     * false.
     */
    private fun isAppViewUrl(url: String?) =
        (url?.contains("appview") == true) || (url?.contains("?intcmp=in-app-view") == true)

    /**
     * Uses the URL built with an access token, as the read-comments button needs. Nothing changes
     * while articleId is null.
     */
    private suspend fun loadCommentTotals() {
        val id = articleId ?: return
        commentsStateFlow.update {
            it.copy(commentsUrl = commentsRepository.buildUrlWithAccessToken(id), navigateToComments = true)
        }
    }

    /**
     * The icon path uses the plain comments URL; both paths set navigateToComments for the screen.
     */
    private suspend fun loadCommentCount() {
        val id = articleId ?: return
        commentsStateFlow.update {
            it.copy(commentsUrl = commentsRepository.buildUrl(id), navigateToComments = true)
        }
    }

    fun getSiteUrl(): String {
        return environmentManager.getLoginUrl()
    }

    fun getBaseUrl(): String {
        return environmentManager.getBaseUrl()
    }

    fun getEnvironment(): String {
        return environmentManager.getChartbeatSiteId()
    }

    // the audio widget's learn-more page (the remote config's audio player learn-more URL), as AudioPlayerViewModel reads it
    fun getHost(): String = environmentManager.getAudioDisclaimerUrl()

    /**
     * Points the audio player at the article's audio file. itemIndex is the position of the first
     * Audio section in article.items, or -1 when there is none. Without an article or an audio
     * file the audio state is left as it was.
     */
    fun loadAudioState() {
        val article = article ?: return
        val audio = article.articleAudioFile ?: return

        // With a null article id each call draws a new random mediaId.
        mutableAudioStateFlow.update { currentAudioState ->
            currentAudioState.copy(
                itemIndex = article.items
                    .indexOfFirst { it is ArticleSection.Audio }
                    .takeIf { it >= 0 } ?: -1,
                mediaId = article.id ?: UUID.randomUUID().toString(),
                mediaUrl = audio.url
            )
        }
    }

    /**
     * Only a logged-out reader gets the register dialog from the icon; for a logged-in reader the
     * icon click changes nothing here. All three dialog buttons just close the dialog.
     */
    fun onArticleAudioUiEvent(event: ArticleAudioUiEvent) {
        when (event) {
            ArticleAudioUiEvent.OnAudioIconClick -> {
                viewModelScope.launch {
                    val session = sessionUseCase.getUserSession()
                    if (!session.isLoggedIn) {
                        mutableAudioStateFlow.update { it.copy(showRegisterDialog = true) }
                    }
                }
            }

            // Showing the dialog counts as a registration wall encounter labelled "audio
            // playback".
            ArticleAudioUiEvent.RegisterDialogUiEvent.OnDialogShow -> trackRegwallDialog("audio playback")

            ArticleAudioUiEvent.RegisterDialogUiEvent.OnCloseClick ->
                mutableAudioStateFlow.update { it.copy(showRegisterDialog = false) }

            ArticleAudioUiEvent.RegisterDialogUiEvent.OnContinueClick ->
                mutableAudioStateFlow.update { it.copy(showRegisterDialog = false) }

            ArticleAudioUiEvent.RegisterDialogUiEvent.OnLogInClick ->
                mutableAudioStateFlow.update { it.copy(showRegisterDialog = false) }
        }
    }

    /**
     * Fetches recommendation sections for the widgets the article lists, only while the state is
     * NativeContent. A loading state is published first. Sections are then kept only when their
     * widget id matches a requested widget and they have recommendations. Example: widgets A and B
     * requested; A with three items, C with two and B empty returned; only A is kept.
     */
    private fun loadRecommendations(recommended: List<RecommendedContent>) {
        if (uiState !is ArticleUiState.NativeContent) return

        viewModelScope.launch {
            recommendedArticlesState = ArticleUiState.NativeContent.RecommendedArticlesUiState(isLoading = true, recommendedArticlesSections = emptyList())
            updateRecommendedArticles()

            val session = sessionUseCase.getUserSession()
            // A failed fetch ends as an empty list with isLoading false, so the loading indicator
            // still clears.
            recommendedRepository.fetchRecommendedSections(
                yuid = session.id,
                sessionId = sessionUseCase.getSessionId(),
                accountType = session.accountTypeForAmpli(),
                widgets = recommended,
            ).mapSuccess { sections ->
                buildList {
                    sections
                        ?.forEach { section: RecommendedSectionModel ->
                            val widget = recommended.find { it.widgetId == section.widgetId }
                            val recommendations = section.recommendations
                            if (!recommendations.isNullOrEmpty() && widget != null) {
                                add(ArticleListItem.ArticlesSectionModel(widget, recommendations))
                            }
                        }
                }
            }
                .getSuccessValue()
                .orEmpty()
                .let { recommendations ->
                    recommendedArticlesState = ArticleUiState.NativeContent.RecommendedArticlesUiState(
                        isLoading = false,
                        recommendedArticlesSections = recommendations
                    )

                    updateRecommendedArticles()
                }
        }
    }

    /**
     * The state is stored in recommendedArticlesState even when uiState is no longer native, so
     * the next resolvePaywallMode picks it up.
     */
    private fun updateRecommendedArticles() {
        val currentUiState = uiState as? ArticleUiState.NativeContent ?: return
        uiState = currentUiState.copy(recommendedArticlesUiState = recommendedArticlesState)
        mutableUiStateLive.value = uiState
    }

    /**
     * Sets the gift icon from bririRaRepository.isAdFree for this access level and URL. Only when
     * the icon shows does it fetch the gift state for the article id. It returns at once when no
     * id can be found.
     */
    fun loadArticleContent(accessLevel: String?, contentUrl: String?) {
        val id = getArticleIdOrDefault() ?: return

        viewModelScope.launch {
            mutableGiftStateFlow.update { current ->
                current.copy(
                    showGiftIcon = bririRaRepository.isAdFree(accessLevel.orEmpty(), contentUrl)
                )
            }
            // This reads the value set just above, so the gift state is fetched only after the
            // icon flag is known.
            if (giftStateFlow.value.showGiftIcon) {
                // A failed or null gift state leaves the previous giftState in place.
                bririRaRepository.getGiftState(id)
                    .onSuccess { giftState ->
                        if (giftState != null) {
                            mutableGiftStateFlow.update { it.copy(giftState = giftState) }
                        }
                    }
                // Reset to false on each load; the expired-gift dialog buttons set it to true.
                mutableGiftStateFlow.update { it.copy(closeExpiredGiftWall = false) }
            }
        }
    }

    fun getArticleIdOrDefault(): String? {
        // Example: a WebViewUrl whose article is null but whose id is "42" gives "42". Loading or
        // error states fall back to articleId.
        val id = when (val currentUiState = uiState) {
            is ArticleUiState.NativeContent -> currentUiState.article?.id
            is ArticleUiState.WebViewUrl -> currentUiState.article?.id ?: currentUiState.id
            else -> null
        }
        return id ?: articleId
    }

    /** The speed chosen on the media item at [position] (the screen's speed control). */
    fun onPlaybackSpeedChange(value: Float, position: Int) {
        // Only native content keeps speeds. The new speed is written at the media position and
        // stored in the copied state.
        val currentUiStateState = uiState as? ArticleUiState.NativeContent ?: return

        val currentSpeedMap = currentUiStateState.getPlaybackSpeedMap()
        currentSpeedMap[position] = value

        uiState = currentUiStateState.copy(playSpeedPositions = currentSpeedMap)
        // This is the only setter here that uses postValue, so observers see the change on a later
        // main-thread pass.
        mutableUiStateLive.postValue(uiState)
    }

    /** The gallery's "show more photos" button: all of its images show once expanded. */
    fun onAudioStateChange(value: Boolean) {
        viewModelScope.launch {
            (uiState as? ArticleUiState.NativeContent)?.let { materializedState ->
                uiState = materializedState.copy(isGalleryExpanded = value)
            }

            // The state is republished even when it is not native and nothing was changed.
            mutableUiStateLive.value = uiState
        }
    }

    fun updateAudioPosition(audioPosition: Long) {
        val currentUiStateState = uiState as? ArticleUiState.NativeContent ?: return
        // Only the first Audio section's position is stored; an article without one, or a state
        // without an article, is left untouched.
        val index = currentUiStateState.article?.items?.indexOfFirst { it is ArticleSection.Audio }?.takeIf { it >= 0 } ?: return

        if (currentUiStateState.article!!.items[index] is ArticleSection.Audio) {
            val currentMap = currentUiStateState.getPlayPositionMap()
            currentMap[index] = audioPosition
            uiState = currentUiStateState.copy(playPositions = currentMap)
            mutableUiStateLive.value = uiState
        }
    }

    /**
     * Saves a position for whatever is playing: the audio position for an Audio section, otherwise
     * the video position. With nothing playing nothing changes, and the playing index stays set.
     */
    fun updatePlaybackPosition(audioPosition: Long, videoPosition: Long) {
        val currentUiStateState = uiState as? ArticleUiState.NativeContent ?: return

        val currentMap = currentUiStateState.getPlayPositionMap()
        currentUiStateState.currentlyPlayingIndex?.let { position ->
            currentMap[position] = if (currentUiStateState.article!!.items[position] is ArticleSection.Audio) audioPosition else videoPosition
            uiState = currentUiStateState.copy(playPositions = currentMap)
            mutableUiStateLive.value = uiState
        }
    }

    fun updateVideoPosition(value: Long) {
        val currentUiStateState = uiState as? ArticleUiState.NativeContent ?: return
        val position = currentUiStateState.currentlyPlayingIndex ?: return
        val currentItem = currentUiStateState.article?.items?.get(position)

        // Only a playing Video section is updated. Its position is saved and currentlyPlayingIndex
        // is cleared. While audio plays this call does nothing.
        if (currentItem is ArticleSection.Video) {
            val currentMap = currentUiStateState.getPlayPositionMap()
            currentMap[position] = value
            uiState = currentUiStateState.copy(currentlyPlayingIndex = null, playPositions = currentMap)
            mutableUiStateLive.value = uiState
        }
    }

    /** An inline ad's load result: the screen passes false when the ad at [index] loaded, true when it failed. */
    fun onAudioSkip(index: Int, value: Boolean) {
        val currentUiStateState = uiState as? ArticleUiState.NativeContent ?: return
        // adErrors is changed even when the state is not native, but then it is not published.
        adErrors[index] = value

        // A new map is built on each call, so the published state holds a snapshot that later
        // changes to adErrors do not reach.
        val newMap = mutableMapOf<Int, Boolean>()
        newMap.putAll(adErrors)
        uiState = currentUiStateState.copy(adsErrors = newMap)
        mutableUiStateLive.value = uiState
    }

    /**
     * Called for each successful native fetch. Old failure flags are dropped, and each ArticleAd
     * section gets a new ad view at its own index.
     */
    private fun createAdViews(context: Context, sections: List<ArticleSection>) {
        adErrors.clear()
        sections
            .filterIsInstance<ArticleSection.ArticleAd>()
            .forEach { ad ->
                adViews[ad.index] = createAdView(context, ad)
            }
    }

    /**
     * tierCode is given the tier as it stands, null before the session first emits.
     */
    fun getUserTierName(): String {
        return tierCode(userTier)
    }

    /**
     * Sends the sign-up, and only on a true result refreshes the newsletter buttons, records the
     * name in the session and tracks the sign-up. A false or failed result changes nothing.
     */
    fun subscribeNewsletter(
        code: String,
        name: String?,
        frequency: String?,
        description: String?
    ) {
        viewModelScope.launch {
            newslettersRepository.subscribe(code)
                .onSuccess { isSubscribed ->
                    if (isSubscribed == true) {
                        markNewslettersSubscribed()
                        sessionUseCase.addNewsletter(name.orEmpty())
                        trackNewsletterSignUp(name.orEmpty(), frequency.orEmpty(), description.orEmpty())
                    }
                }
        }
    }

    /**
     * Same as subscribeNewsletter but without changing the session; the buttons are recomputed
     * only on a true result.
     */
    fun unsubscribeNewsletter(
        code: String,
        name: String?,
        frequency: String?,
        description: String?,
    ) {
        viewModelScope.launch {
            newslettersRepository.unsubscribe(code)
                .onSuccess { isUnsubscribed ->
                    if (isUnsubscribed == true) {
                        markNewslettersSubscribed()
                        trackNewsletterUnsubscribe(name.orEmpty(), frequency.orEmpty(), description.orEmpty())
                    }
                }
        }
    }

    /**
     * Runs after a native refresh. The remembered newsletter is sent only when a sign-up is
     * pending, the reader is logged in, the code is known and, for a subscription-only newsletter,
     * the reader is a subscriber. Example: a subscription-only newsletter picked by a
     * non-subscriber is dropped.
     */
    fun sendPendingNewsletterSignup() {
        if (newsletterSignupProgress.inProgress) {
            if (newslettersEnabled) {
                val code = newsletterSignupProgress.newsletter?.code
                if (code != null) {
                    if (newsletterSignupProgress.newsletter?.subscriptionRequired == true) {
                        if (isSubscriber()) {
                            subscribeNewsletter(
                                code,
                                newsletterSignupProgress.newsletter?.name,
                                newsletterSignupProgress.newsletter?.frequency,
                                "${newsletterSignupProgress.newsletter?.name} - ${newsletterSignupProgress.newsletter?.description}"
                            )
                        }
                    } else {
                        subscribeNewsletter(
                            code,
                            newsletterSignupProgress.newsletter?.name,
                            newsletterSignupProgress.newsletter?.frequency,
                            "${newsletterSignupProgress.newsletter?.name} - ${newsletterSignupProgress.newsletter?.description}"
                        )
                    }
                }
            }
        }

        // Progress is reset on every call, so a pending sign-up is tried at most once, whether or
        // not it was sent.
        newsletterSignupProgress = OnArticleNewsletterSignupProgressState(false, null)
    }

    /**
     * Continue and log in remember the newsletter and close the dialog, and the next refresh sends
     * the pending sign-up. Dismiss closes the dialog and leaves any earlier pending progress as it
     * was.
     */
    fun onNewsletterCreateAccountEvent(event: OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent) {
        when (event) {
            OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnDialogShow -> trackRegwallDialog("app-newsletters")

            is OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnContinueClick -> {
                newsletterSignupProgress = OnArticleNewsletterSignupProgressState(true, event.newsletter)
                hideNewsletterDialog()
            }

            is OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnLoginClick -> {
                newsletterSignupProgress = OnArticleNewsletterSignupProgressState(true, event.newsletter)
                hideNewsletterDialog()
            }

            is OnArticleNewsletterDialogUiEvent.CreateAccountUiEvent.OnDismissClick -> hideNewsletterDialog()
        }
    }

    /**
     * Showing this dialog is tracked as a hard paywall encounter; its buttons remember or drop the
     * newsletter the same way the create-account dialog does.
     */
    fun onNewsletterSubscribeEvent(event: OnArticleNewsletterDialogUiEvent.SubscribeUiEvent) {
        when (event) {
            OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnDialogShow -> trackNewsletterPaywall()

            is OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnSubscribeClick -> {
                newsletterSignupProgress = OnArticleNewsletterSignupProgressState(true, event.newsletter)
                hideNewsletterDialog()
            }

            is OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnLoginClick -> {
                newsletterSignupProgress = OnArticleNewsletterSignupProgressState(true, event.newsletter)
                hideNewsletterDialog()
            }

            is OnArticleNewsletterDialogUiEvent.SubscribeUiEvent.OnDismissClick -> hideNewsletterDialog()
        }
    }

    /**
     * Every click is tracked with its label first. Sign up subscribes at once for a logged-in
     * reader, and otherwise opens the dialog state with its first flag set. Subscribe always opens
     * the dialog state with its second flag set. Unsubscribe goes straight to the repository.
     */
    fun onArticleNewsletterUiEvent(event: OnArticleNewsletterUiEvent) {
        when (event) {
            is OnArticleNewsletterUiEvent.OnSignUpClick -> {
                val newsletter = event.newsletter
                trackNewsletterClick("Sign up " + (newsletter?.code ?: ""))
                if (newslettersEnabled) {
                    if (newsletter != null) {
                        val code = newsletter.code
                        if (code != null) {
                            subscribeNewsletter(
                                code,
                                newsletter.name,
                                newsletter.frequency,
                                (newsletter.name ?: "") + " - " + (newsletter.description ?: "")
                            )
                        }
                    }
                } else {
                    // This return leaves the whole method, after the click was already tracked.
                    val currentUiState = uiState as? ArticleUiState.NativeContent ?: return
                    uiState = currentUiState.copy(
                        onArticleNewsletterDialogUiState = OnArticleNewsletterDialogUiState(true, false, newsletter)
                    )
                    mutableUiStateLive.value = uiState
                }
            }

            is OnArticleNewsletterUiEvent.OnSubscribeClick -> {
                val newsletter = event.newsletter
                trackNewsletterClick("Subscribe " + (newsletter?.code ?: ""))
                val currentUiState = uiState as? ArticleUiState.NativeContent ?: return
                uiState = currentUiState.copy(
                    onArticleNewsletterDialogUiState = OnArticleNewsletterDialogUiState(false, true, newsletter)
                )
                mutableUiStateLive.value = uiState
            }

            is OnArticleNewsletterUiEvent.OnUnsubscribeClick -> {
                val newsletter = event.newsletter
                trackNewsletterClick("Unsubscribe " + (newsletter?.code ?: ""))
                if (newsletter != null) {
                    val code = newsletter.code
                    if (code != null) {
                        unsubscribeNewsletter(
                            code,
                            newsletter.name,
                            newsletter.frequency,
                            "${newsletter.name} - ${newsletter.description}"
                        )
                    }
                }
            }
        }
    }

    /**
     * True only for UserTier.Subscriber; a null tier counts as not a subscriber.
     */
    fun isSubscriber(): Boolean {
        return userTier == UserTier.Subscriber
    }

    /**
     * Keys are positions among the filtered sections, not indexes into article.items. An index
     * already in the map keeps its web view, so a repeated fetch does not create new views.
     */
    private fun buildHtmlWebViews(context: Context, article: ArticleModel) {

        article.items
            .filterIsInstance<ArticleSection.Html>()
            .forEachIndexed { index, section ->
                if (!webViews.containsKey(index)){
                    webViews[index] = createWebViewWithData(context, environmentManager.getBaseUrl(), section.content)
                }
            }

        article.items
            .filterIsInstance<ArticleSection.CustomHeader>()
            .forEachIndexed { index, section ->
                if (!webViews.containsKey(index) && section.video != null) {
                    // Only custom headers with a video get a web view, which plays the video
                    // inside the raw HTML container template.
                    webViews[index] = createWebViewWithData(context, "", getHtmlContainer(section.video?.url.orEmpty()))
                }
            }
    }

    /**
     * Loads the video_container raw template and puts the URL in place of its {video__url}
     * placeholder.
     */
    fun getHtmlContainer(url: String): String {
        return environmentManager.getHtmlContainer(R.raw.video_container).replace("{video__url}", url)
    }

    /**
     * The three audio trackers send the player's state unchanged, each wrapped in its own event
     * type.
     */
    fun trackAudioPlay(
        article: ArticleModel,
        isPlaying: Boolean,
        currentPosition: Double,
        currentDuration: Double,
        playbackRate: Double,
        featureType: String,
    ) {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(
                Event.AudioPlayEvent(
                    article,
                    isPlaying,
                    currentPosition,
                    currentDuration,
                    playbackRate,
                    featureType
                )
            )
        }
    }

    fun trackAudioPause(
        article: ArticleModel,
        isPlaying: Boolean,
        currentPosition: Double,
        currentDuration: Double,
        playbackRate: Double,
        featureType: String,
    ) {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(
                Event.AudioPauseEvent(
                    article,
                    isPlaying,
                    currentPosition,
                    currentDuration,
                    playbackRate,
                    featureType
                )
            )
        }
    }

    fun trackAudioComplete(
        article: ArticleModel,
        isPlaying: Boolean,
        currentPosition: Double,
        currentDuration: Double,
        playbackRate: Double,
        featureType: String,
    ) {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(
                Event.AudioCompleteEvent(
                    article,
                    isPlaying,
                    currentPosition,
                    currentDuration,
                    playbackRate,
                    featureType
                )
            )
        }
    }

    /**
     * The flag is set only on native or web view content, but the state is republished in every
     * case.
     */
    fun setUiLoading(loading: Boolean) {
        when (val currentUiState = uiState) {
            is ArticleUiState.NativeContent -> uiState = currentUiState.copy(isLoading = loading)
            is ArticleUiState.WebViewUrl -> uiState = currentUiState.copy(isLoading = loading)
            else -> Unit
        }

        mutableUiStateLive.value = uiState
    }

    /**
     * Builds the link to share. It prefers the article's shareUrl, then its contentUrl, then
     * articleUrl. A target without "http" is joined to the base URL, whose "com/" loses its slash
     * so a path beginning with "/" joins cleanly.
     */
    fun getShareUrl(): String {
        // Getting the share URL also switches alerts off, the same as onExternalNavigation().
        alertsUseCase.setAlertsEnabled(false)
        val shareUrl = environmentManager.getBaseUrl().replace("com/", "com").let { appName ->
            val targetUrl = article?.shareUrl ?: article?.contentUrl ?: articleUrl.orEmpty()

            if (targetUrl.contains("http").not()) "${appName}$targetUrl" else targetUrl
        }

        // Normalisation also turns "/appview/" into "/". If normalizeUrl throws, the joined URL is
        // returned as it was.
        return try {
            normalizeUrl(shareUrl).replace("/appview/", "/")
        }catch (error: Exception) {
            error.printStackTrace()
            shareUrl
        }
    }

    /** Leaving the article for a link (browser or another screen) switches alerts off, as sharing does. */
    fun onExternalNavigation() {
        alertsUseCase.setAlertsEnabled(false)
    }

    /** The full-screen image opens in its own activity: the same as leaving for a link. */
    fun onImageClick() = onExternalNavigation()

    /** Login opens outside the article (the bookmark dialog's log in): the same as leaving for a link. */
    fun onLoginStarted() = onExternalNavigation()

    /**
     * Back from the login that the comments dialog started: the article is loaded again for the new
     * sign-in state, as the other login callbacks do (the comments follow through
     * OnContinueNavigateToComments).
     */
    fun openComments(url: String?, context: Context, id: String?, accessLevel: String?) {
        refreshArticle(url, context, id, accessLevel)
    }

    fun showPaywall(paywallMode: PaywallMode) {
        viewModelScope.launch {
            paywallMode.analyticsWallType?.let { trackPayWallEncounter(it, paywallMode.wallTraceId) }
        }
    }

    /**
     * articleUrl is set before anything else, so every branch works with the new URL. The branch
     * is chosen from uiStateLive, not the uiState field.
     */
    fun refreshArticle(url: String?, context: Context, id: String?, accessLevel: String?) {
        this.articleUrl = url

        // No value has ever been published, so this is the first load. The init collector's rule
        // of never publishing Loading keeps this check true until fetchArticle publishes.
        if (mutableUiStateLive.value == null) {
            fetchArticle(url, context, id, accessLevel)
            return
        }

        viewModelScope.launch {
            // Native content resolves the paywall again and then sends any pending newsletter
            // sign-up. Web view content reloads with the article's content URL. AutoReload starts
            // a new fetch, and Loading or error states only reach the steps below.
            when (uiStateLive.value) {
                is ArticleUiState.NativeContent -> {
                    resolvePaywallMode()
                    sendPendingNewsletterSignup()
                }

                is ArticleUiState.WebViewUrl -> loadArticle(id, accessLevel, article?.contentUrl)

                is ArticleUiState.AutoReload -> {
                    uiState = ArticleUiState.Loading
                    mutableUiStateLive.value = uiState
                    fetchArticle(url, context, id, accessLevel)
                }

                else -> Unit
            }

            // fetchArticle launches its own coroutine, so in the AutoReload case these two steps
            // run before that fetch finishes.
            emitPendingArticle()
            setUiLoading(false)
        }
    }

    /**
     * Opens an analytics article session, then loads the article. A null URL publishes IsError. A
     * normal URL is fetched and rendered natively, or falls back to the web view when there is no
     * success value. An app-view URL is fetched in its non-app-view form only to fill the article,
     * and then shown in the web view.
     */
    private fun fetchArticle(url: String?, context: Context, id: String?, accessLevel: String?) {
        viewModelScope.launch {
            trackEventUseCase.startArticleSession()
            if (url == null) {
                uiState = ArticleUiState.IsError
                mutableUiStateLive.value = uiState
                return@launch
            }
            if (!isAppViewUrl(url)) {
                uiState = ArticleUiState.Loading
                mutableUiStateLive.value = uiState
                // Collection runs until the flow completes, so the comments icon and saved status
                // below wait for it. distinctUntilChanged keeps an equal re-emission from
                // rebuilding the views.
                articleUseCase.getArticle(url).distinctUntilChanged().collect { result ->
                    val loadedArticle = result.getSuccessValue()
                    if (loadedArticle == null) {
                        // With no article, loadArticle gets a null content URL and so shows
                        // articleUrl in the web view.
                        loadArticle(id, accessLevel, null)
                    } else {
                        article = loadedArticle
                        buildHtmlWebViews(context, loadedArticle)
                        createAdViews(context, loadedArticle.items)
                        resolvePaywallMode()
                    }
                }
            } else {
                // Each emission overwrites article, so a final failed result leaves it null.
                articleUseCase.getArticle(url.replace("/appview/", "/")).collect { result ->
                    article = result.getSuccessValue()
                }
                loadArticle(id, accessLevel, url)
            }
            // The loaded article decides the comments icon, and the heart shows whether it is saved.
            commentsStateFlow.update { it.copy(showCommentsIcon = article?.showComments == true) }
            emitPendingArticle()
        }
    }

    /**
     * Builds the gift link from the base URL, the session's getIdSHA265 value and the gift's
     * contentId, then swaps the send dialog for the share sheet.
     */
    fun updateGiftShareUrl() {
        viewModelScope.launch {
            val baseUrl = environmentManager.getBaseUrl()
            val session = sessionUseCase.getUserSession()
            val shareUrl = "${baseUrl}gift/${session.getIdSHA265()}/${giftStateFlow.value.giftState.contentId}"
            mutableGiftStateFlow.update {
                it.copy(showSendGiftDialog = false, showShareGiftSheet = true, shareBririRaUrl = shareUrl)
            }
        }
    }

    /**
     * Gift widget events. Each state change goes through mutableGiftStateFlow, and the screen
     * reacts to the dialog and sheet flags.
     */
    fun onBririRaUiEvent(bririRaUiEvents: BririRaUiEvents) {
        when (bririRaUiEvents) {
            BririRaUiEvents.GiftIcon.OnClick -> {
                trackGiftClick("main menu", "Gift")
                val giftState = giftStateFlow.value.giftState
                // An article already shared goes straight to the share link, with no dialog.
                if (giftState.state == GiftState.State.SHARED) {
                    updateGiftShareUrl()
                    return
                }
                // Example: two gifts remaining opens the send dialog. Zero remaining on an
                // unshared article opens the no-remaining dialog instead.
                mutableGiftStateFlow.update {
                    it.copy(
                        showSendGiftDialog = giftState.remainingGiftCount > 0,
                        showNoRemainingGiftDialog = giftState.remainingGiftCount == 0 &&
                            giftState.state == GiftState.State.NOT_SHARED,
                    )
                }
            }

            BririRaUiEvents.SendGiftDialog.OnConfirmClick -> {
                trackGiftClick("gift", "GIFT ARTICLE")
                updateGiftShareUrl()
            }

            BririRaUiEvents.SendGiftDialog.OnCancelClick ->
                mutableGiftStateFlow.update { it.copy(showSendGiftDialog = false) }

            // The sheet flag is cleared once the sheet is shown. For an unshared article the share
            // is then recorded, and a true result marks the gift SHARED locally.
            BririRaUiEvents.ShareGiftSheet.AfterShow -> {
                mutableGiftStateFlow.update { it.copy(showShareGiftSheet = false) }
                val giftState = giftStateFlow.value.giftState
                if (giftState.state == GiftState.State.NOT_SHARED) {
                    viewModelScope.launch {
                        delay(500L)
                        // The state written on success is built from the giftState read before the
                        // delay.
                        bririRaRepository.addRaldaNix(giftState.contentId)
                            .onSuccess { isShared ->
                                if (isShared == true) {
                                    mutableGiftStateFlow.update {
                                        it.copy(giftState = giftState.copy(state = GiftState.State.SHARED))
                                    }
                                }
                            }
                    }
                }
            }

            // Confirm on the no-remaining dialog changes no state here.
            BririRaUiEvents.NoRemainingGiftDialog.OnConfirmClick -> Unit

            BririRaUiEvents.NoRemainingGiftDialog.OnCancelClick ->
                mutableGiftStateFlow.update { it.copy(showNoRemainingGiftDialog = false) }

            // All three buttons close the expired gift wall; the next loadArticleContent sets the
            // flag back to false.
            BririRaUiEvents.ExpiredGiftWallDialog.OnSubscribeClick,
            BririRaUiEvents.ExpiredGiftWallDialog.OnLoginClick,
            BririRaUiEvents.ExpiredGiftWallDialog.OnRegisterClick ->
                mutableGiftStateFlow.update { it.copy(closeExpiredGiftWall = true) }
        }
    }

    /** A media item's play control (audio or video) was clicked; the positions are the players' current ones. */
    fun onAudioAction(clickedMediaIndex: Int, currentAudioPosition: Long, currentVideoPosition: Long) {
        // Only native content holds media positions, so other states ignore the click.
        val currentUiStateState = uiState as? ArticleUiState.NativeContent ?: return

        val currentMap = currentUiStateState.getPlayPositionMap()
        // A clicked item with no saved position starts from zero.
        if (!currentMap.containsKey(clickedMediaIndex)) {
            currentMap[clickedMediaIndex] = 0L
        }

        var activeMediaIndex: Int? = null
        val playingIndex = currentUiStateState.currentlyPlayingIndex

        // Three cases. With nothing playing, the clicked item starts. If the clicked item is the
        // one playing, its position is saved and it stops. If another item is playing, that item's
        // position is saved and the clicked one starts. Example: Audio 3 playing, video 5 clicked,
        // so 3 keeps the audio position and 5 plays.
        if (playingIndex == null) {
            activeMediaIndex = clickedMediaIndex
        } else if (playingIndex == clickedMediaIndex) {
            // Clicking the item that is already playing clears the playing index.
            when (currentUiStateState.article?.items?.get(playingIndex)) {
                is ArticleSection.Audio -> currentMap[clickedMediaIndex] = currentAudioPosition
                else -> currentMap[clickedMediaIndex] = currentVideoPosition
            }
        } else {
            // The saved position comes from the audio player for an Audio section and from the
            // video player for anything else.
            when (currentUiStateState.article?.items?.get(playingIndex)) {
                is ArticleSection.Audio -> currentMap[playingIndex] = currentAudioPosition
                else -> currentMap[playingIndex] = currentVideoPosition
            }
            activeMediaIndex = clickedMediaIndex
        }

        uiState = currentUiStateState.copy(
            currentlyPlayingIndex = activeMediaIndex,
            playPositions = currentMap
        )
        mutableUiStateLive.value = uiState
    }

    /**
     * Zeroes every saved position, sets every speed back to 1.0 and stops playback for native
     * content. The audio notification is cleared in every state.
     */
    fun resetMediaPlayback() {
        val currentUiState = uiState
        if (currentUiState is ArticleUiState.NativeContent) {
            val positions = currentUiState.getPlayPositionMap().mapValues { 0L }
            val speeds = currentUiState.getPlaybackSpeedMap().mapValues { 1.0f }
            uiState = currentUiState.copy(
                currentlyPlayingIndex = null,
                playPositions = positions,
                playSpeedPositions = speeds,
            )
            mutableUiStateLive.value = uiState
        }
        ArticleAudioNotifier.clearNotification()
    }

    /**
     * Closes both newsletter dialogs and forgets the newsletter they showed.
     */
    fun hideNewsletterDialog() {
        val currentUiState = uiState as? ArticleUiState.NativeContent ?: return
        uiState = currentUiState.copy(onArticleNewsletterDialogUiState = OnArticleNewsletterDialogUiState(false, false, null))
        mutableUiStateLive.value = uiState
    }

    private fun trackNewsletterSignUp(name: String, frequency: String, description: String) {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(Event.NewsletterSignupEvent(name, frequency, description))
        }
    }

    private fun trackNewsletterUnsubscribe(name: String, frequency: String, description: String) {
        viewModelScope.launch {
            trackEventUseCase.sendEvent(Event.NewsletterUnsubscribeEvent(name, frequency, description))
        }
    }

    /**
     * Reported as a hard paywall with the session id and no article.
     */
    fun trackNewsletterPaywall() {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.sendEvent(
                Event.PayWallEncounterEvent("paywall-hard", "app-newsletters", null, null, session.id, null)
            )
        }
    }

    /**
     * A link in the article's text came into view (the screen's onImpressionChange, with the article's
     * title): [isImpression] is true for a shown link, [index] is its place among the text's links.
     */
    fun trackEmbedClick(
        position: Int,
        timeSpent: Long,
        isImpression: Boolean?,
        index: Int?,
        subCount: Int,
        screenTitle: String,
        url: String?,
    ) {
        // A null isImpression counts as not visible and a null index as position 0.
        viewModelScope.launch {
            trackEventUseCase.onImpressionChange(
                articleRegistrationId = position,
                itemTimestamp = timeSpent,
                isItemVisible = isImpression == true,
                position = index ?: 0,
                totalArticles = subCount,
                screenTitle = screenTitle,
                source = url,
            )
        }
    }

    /** A text link left the screen (the screen's onItemDisposed): its impression is closed. */
    fun onAudioSeek(position: Int, timeSpent: Long) {
        viewModelScope.launch {
            trackEventUseCase.onItemDisposed(position, timeSpent)
        }
    }

    /**
     * Page view report; the native path passes mustBeSent true and the web view path passes false.
     */
    fun trackPaywallWallNow(
        article: ArticleModel,
        wallType: String?,
        mustBeSent: Boolean
    ) {
        viewModelScope.launch {
            trackEventUseCase.trackPageView(article, wallType, mustBeSent)
        }
    }

    /** The registration wall shown over the article is reported, with the given mode or the article's own. */
    fun logWallEvent(paywallMode: PaywallMode?, articleId: String?, accessLevel: String?, url: String?) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            // Without a given mode, the article's mode is resolved with the passed URL, id and
            // access level. A null wall type is then reported as free access.
            val mode = paywallMode ?: paywallUseCase.getPaywallMode(
                articleUrl,
                articleUrl,
                url,
                articleId,
                accessLevel,
                article,
                session,
                article?.paywall,
                environmentManager.getGdprConsent(),
            )
            trackRegWallEncounter(mode.analyticsWallType, mode.wallTraceId)
        }
    }

    /**
     * Sends a paywall encounter with page and content data built from the current article; without
     * an article nothing is sent. The section path drops dashes and the last segment. Example:
     * "news/world-affairs/story" becomes news and worldaffairs, so the path is "news:worldaffairs"
     * and the section is "news".
     */
    private fun trackPayWallEncounter(wallType: String, traceId: String?) {
        viewModelScope.launch {
            val currentArticle = article ?: return@launch
            val authors = ArrayList<String>()
            var publishedDate = ""
            val sections = currentArticle.sectionDirectory
                ?.replace("-", "")
                ?.split("/")
                ?.filter { it.isNotEmpty() }
                ?.toMutableList()
            // A single-segment directory ends up empty, which gives an empty path and an empty
            // section.
            if (!sections.isNullOrEmpty()) {
                sections.removeAt(sections.lastIndex)
            }
            val sectionPath = sections?.joinToString(":") ?: ""
            // Every author name is upper-cased into the byline. With several Date sections, the
            // last one sets the published date.
            currentArticle.items.forEach { section ->
                when (section) {
                    is ArticleSection.AuthorInfo -> authors.add(section.name.uppercase(Locale.ROOT))
                    is ArticleSection.Date -> publishedDate = isoDateFormat.format(Date(section.content))
                    else -> Unit
                }
            }
            val tracker = trackEventUseCase
            // The page source follows the kind of state published in uiStateLive, not the uiState
            // field.
            val pageSource = if (uiStateLive.value is ArticleUiState.NativeContent) "app" else "app (web view)"
            val session = sessionUseCase.getUserSession()

            val pageData = PageData(
                PageViewType.ArticlePageType,
                sectionPath,
                if (!sections.isNullOrEmpty()) sections[0] else "",
                publishedDate,
            )
            // Wall types other than these three map to an empty access type.
            val accessType = when (wallType) {
                "paywall-hard" -> "subscribers only"
                "paywall-metered", "regwall-metered" -> "metered views"
                else -> ""
            }
            val contentData = EventContentData(
                currentArticle.contentData?.contentType ?: "",
                currentArticle.id ?: "",
                accessType,
                creditLine = (currentArticle.contentData?.contentSource ?: "").lowercase(Locale.ROOT),
                byline = authors,
            )
            tracker.sendEvent(
                Event.PayWallEncounterEvent(wallType, pageSource, null, traceId, session.id, currentArticle, pageData, contentData)
            )
        }
    }

    /**
     * Builds the same page and content data as trackPayWallEncounter but sends a registration wall
     * event. Here a null wall type is allowed and is reported as free access.
     */
    private fun trackRegWallEncounter(wallType: String?, traceId: String?) {
        viewModelScope.launch {
            val currentArticle = article ?: return@launch
            val authors = ArrayList<String>()
            var publishedDate = ""
            val sections = currentArticle.sectionDirectory
                ?.replace("-", "")
                ?.split("/")
                ?.filter { it.isNotEmpty() }
                ?.toMutableList()
            if (!sections.isNullOrEmpty()) {
                sections.removeAt(sections.lastIndex)
            }
            val sectionPath = sections?.joinToString(":") ?: ""
            currentArticle.items.forEach { section ->
                when (section) {
                    is ArticleSection.AuthorInfo -> authors.add(section.name.uppercase(Locale.ROOT))
                    is ArticleSection.Date -> publishedDate = isoDateFormat.format(Date(section.content))
                    else -> Unit
                }
            }
            val tracker = trackEventUseCase
            val pageSource = if (uiStateLive.value is ArticleUiState.NativeContent) "app" else "app (web view)"
            val session = sessionUseCase.getUserSession()

            val pageData = PageData(
                PageViewType.ArticlePageType,
                sectionPath,
                if (!sections.isNullOrEmpty()) sections[0] else "",
                publishedDate,
            )
            val accessType = when (wallType) {
                null -> "free access"
                "paywall-hard" -> "subscribers only"
                "paywall-metered", "regwall-metered" -> "metered views"
                else -> ""
            }
            val contentData = EventContentData(
                currentArticle.contentData?.contentType ?: "",
                currentArticle.id ?: "",
                accessType,
                creditLine = (currentArticle.contentData?.contentSource ?: "").lowercase(Locale.ROOT),
                byline = authors,
            )
            tracker.sendEvent(
                Event.RegWallEncounterEvent(wallType, pageSource, null, traceId, session.id, currentArticle, pageData, contentData)
            )
        }
    }

    /**
     * Gift clicks carry only a feature and a label; the target URL is a fixed placeholder and no
     * article id is sent.
     */
    fun trackGiftClick(clickFeature: String, clickLabel: String) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                ClickData(
                    clickFeature = clickFeature,
                    clickTargetUrl = "app://www.news.example/no-url",
                    clickArticleId = null,
                    clickLabel = clickLabel,
                )
            )
        }
    }

    fun trackClickEvent(clickFeature: String, clickLabel: String, clickTargetUrl: String) {
        viewModelScope.launch {
            // Both list positions are sent as 0.
            trackEventUseCase.trackRecommendationClick(
                0,
                0,
                ClickData(
                    clickFeature = clickFeature,
                    clickTargetUrl = clickTargetUrl,
                    clickArticleId = null,
                    clickLabel = clickLabel,
                )
            )
        }
    }

    /** The article time the route hands over (0 when none): kept as the session's timestamp. */
    fun setArticleTime(time: Long) {
        sessionTimestamp = time
    }

    /** The article time the route hands over is published to timeStampLive. */
    fun trackArticleTime(timeStamp: Long) {
        // The value published is bookmarkUseCase.getBookmarkTime's result for the given time, not
        // the time itself.
        mutableTimeStampLive.value = bookmarkUseCase.getBookmarkTime(timeStamp)
    }

    override fun onCleared() {
        super.onCleared()
        // Each web view is destroyed and the map is cleared when the ViewModel goes away.
        webViews.forEach{ it.value.destroy() }
        webViews.clear()
    }
}

/**
 * Turns the result of a bookmark save into the saved status. Only a Success whose
 * BookmarkResultModel has result true sets eventsLive to true and sends a bookmark identify event;
 * anything else is ignored.
 */
class BookmarkAddedCollector(val viewModel: ArticleViewModel) : FlowCollector<Result<*>> {
    override suspend fun emit(result: Result<*>) {
        if (result is Result.Success<*>) {
            // The cast assumes a Success from this flow carries a BookmarkResultModel or null.
            val bookmarkResult = result.value as BookmarkResultModel?
            if (bookmarkResult?.result == true) {
                viewModel.mutableEventsLive.value = true
                viewModel.trackEventUseCase.trackIdentifyEvent(
                    IdentifyEventType.Bookmark,
                    841,
                    "10.1",
                    NewsApplication.isLoggedIn(),
                )
            }
        }
    }
}

/**
 * Counterpart of BookmarkAddedCollector for removal. A Success whose result is true sets
 * eventsLive to false and sends the same bookmark identify event.
 */
class BookmarkRemovedCollector(val viewModel: ArticleViewModel) : FlowCollector<Result<*>> {
        override suspend fun emit(result: Result<*>) {
            if (result is Result.Success<*>) {
                val bookmarkResult = result.value as BookmarkResultModel?
                if (bookmarkResult?.result == true) {
                    viewModel.mutableEventsLive.value = false
                    viewModel.trackEventUseCase.trackIdentifyEvent(
                        IdentifyEventType.Bookmark,
                        841,
                        "10.1",
                        NewsApplication.isLoggedIn(),
                    )
                }
            }
        }
    }
