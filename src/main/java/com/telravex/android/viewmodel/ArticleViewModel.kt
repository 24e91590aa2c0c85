/*
 * Runs the article screen. It loads an article by URL, shows it either as native sections or in a
 * web view, works out the paywall mode and publishes the result as an ArticleUiState through
 * LiveData, while comments and gifting each keep their own StateFlow. The private uiState field
 * holds the current screen state: each mutator reads it, copies it, stores the copy back and posts
 * it to mutableUiState. loadArticle goes to loadPaywallMode (native) or fetchArticle (web view),
 * and both then call loadRegWallState to fill the gift state. The init collector keeps userId and
 * userTier current, and many methods only send tracking events in viewModelScope.
 */
package com.telravex.android.viewmodel

import abtesting.AbTestingUseCase
import ads.createAdView
import alerts.AlertsUseCase
import analytics.AnalyticsHolder
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import articles.ArticleUseCase
import barchart.BarchartUseCase
import bookmarks.BookmarkUseCase
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.Event
import com.telravex.android.domain.model.event.PageData
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.domain.model.recommended.RecommendedContent
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.bririra.BririRaUiEvents
import com.telravex.android.ui.state.bririra.BririRaUiState
import com.telravex.android.ui.state.comments.CommentsUiEvents
import com.telravex.android.ui.state.comments.CommentsUiState
import comments.CommentsRepository
import dates.articleDateFormat
import environment.EnvironmentManager
import gifting.ArticleGiftRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import links.isPremiumUrl
import links.isValidUrl
import paywalls.PaywallUseCase
import playback.playbackProgressOf
import playback.textScalesOf
import recommendations.RecommendedRepository
import results.getOrNull
import results.mapSuccess
import results.onSuccess
import sessions.SessionUseCase
import settings.SettingUseCase
import subscriptions.SubscriptionUseCase
import tracking.TrackEventUseCase
import urls.cleanUrl
import urls.decodeUrl
import urls.toShareUrl
import webviews.WebViewState
import java.util.Date
import java.util.Locale

/**
 * All collaborators come in through the constructor. Between calls the class keeps Views that were
 * built with a Context, namely the ad views and any stored WebViews.
 */
class ArticleViewModel(
    private val environmentManager: EnvironmentManager,
    private val articleUseCase: ArticleUseCase,
    private val abTestingUseCase: AbTestingUseCase,
    private val barchartUseCase: BarchartUseCase,
    private val bookmarkUseCase: BookmarkUseCase,
    private val sessionUseCase: SessionUseCase,
    private val settingUseCase: SettingUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val alertsUseCase: AlertsUseCase,
    private val commentsRepository: CommentsRepository,
    private val recommendedRepository: RecommendedRepository,
    private val bririRaRepository: ArticleGiftRepository
) : ViewModel() {

    /**
     * Set only by refreshArticle from settingUseCase.isSettingEnabled() and read back through
     * isSettingFlag.
     */
    private var settingFlag = false
    /**
     * Latest value emitted by articleUseCase.getArticle, or null before loading or when the use
     * case emits null. Paywall resolution, share URLs and every wall-encounter event read it.
     */
    private var article: ArticleModel? = null
    /**
     * Stored by setPlaybackPosition and returned unchanged by getPlaybackPosition; nothing else in
     * the class reads it.
     */
    private var playbackPosition: Long? = null
    /**
     * Set from outside through setContentUrl. Both comments-URL loaders return early while it is
     * null.
     */
    private var contentUrl: String? = null
    /**
     * refreshArticle overwrites it with the raw URL it is given, and fetchArticle replaces it with
     * the decoded, cleaned form.
     */
    private var articleUrl: String? = null
    /**
     * Filled by the session collector in init. While it is null or blank, addBookmark and
     * removeBookmark do nothing.
     */
    private var userId: String? = null
    /**
     * Null until the first session arrives, so isSubscriber is false and getUserTierCode returns
     * "n" until then.
     */
    private var userTier: UserTier? = null
    /**
     * When true, refreshBookmarkState reads the bookmark directly, and loadPaywallMode hides the
     * subscription banner for subscribers.
     */
    private var isAutoReload = false
    /**
     * The one bookmark flow being collected. Each add, remove or auto-reload refresh cancels it
     * first, so an older flow cannot post a stale value.
     */
    private var pendingJob: Job? = null
    /**
     * Passed by reference into each NativeContent. onCleared destroys every WebView in it and
     * empties it.
     */
    private var webViews: MutableMap<Int, WebView> = mutableMapOf()
    /**
     * Keyed by the ArticleSection.ArticleAd index, filled by updateSections, and handed as the
     * same map instance to every NativeContent.
     */
    private val adViews = mutableMapOf<Int, View?>()  // cache for inline ads in the article
    /**
     * Cleared whenever a new article's sections are prepared. updateExpandedSection publishes a
     * copy of it, never the map itself.
     */
    private val expandedSections = mutableMapOf<Int, Boolean>()
    /**
     * The state every mutator reads. postValue delivers asynchronously, so the LiveData value can
     * lag behind this field for a moment.
     */
    private var uiState: ArticleUiState = ArticleUiState.Loading

    private val mutableUiState = MutableLiveData<ArticleUiState>()
    val uiStateLiveData: LiveData<ArticleUiState> = mutableUiState

    private val mutableBookmarkState = MutableLiveData<Boolean>()
    val bookmarkState: LiveData<Boolean> = mutableBookmarkState

    /**
     * Holds the ad countdown text as formatted by bookmarkUseCase.formatTime.
     */
    private val mutableAdTimer = MutableLiveData<String>()
    val adTimer: LiveData<String> = mutableAdTimer

    /**
     * Read once from settings in init and only returned by getTextSize afterwards.
     */
    private var textSize: Float = 1f

    private val commentsState = MutableStateFlow(CommentsUiState())
    val commentsStateFlow = commentsState.asStateFlow()

    /**
     * Kept outside uiState so that loadPaywallMode can carry the recommendations into the new
     * NativeContent it builds.
     */
    private var recommendedState = ArticleUiState.NativeContent.RecommendedArticlesUiState()

    private val giftState = MutableStateFlow(BririRaUiState())
    val giftStateFlow = giftState.asStateFlow()

    /**
     * Both collectors run in viewModelScope, so they last until the ViewModel is cleared.
     */
    init {
        textSize = settingUseCase.getTextSize()
        viewModelScope.launch {
            // distinctUntilChanged skips identical session emissions. Each change overwrites both
            // cached fields.
            sessionUseCase.observeSession().distinctUntilChanged().collect { session ->
                userId = session.id
                userTier = session.userTier
            }
        }
        viewModelScope.launch {
            // Each refresh event re-posts the current uiState unchanged, so observers redraw
            // without a reload.
            environmentManager.getRefreshEvents().asFlow().collect {
                mutableUiState.postValue(uiState)
            }
        }
    }

    fun getBaseUrl(): String {
        return environmentManager.getBaseUrl()
    }

    fun getSiteUrl(): String {
        return environmentManager.getSiteUrl()
    }

    /**
     * Called from loadArticle only when a Context is supplied. It creates one ad View per ad
     * section, and it must run before loadPaywallMode so the views are already in the map that
     * NativeContent receives.
     */
    private fun updateSections(context: Context, items: List<ArticleSection>) {
        expandedSections.clear()
        items.forEach {
            if (it is ArticleSection.ArticleAd) {
                adViews[it.index] = createAdView(context, it)
            }
        }
    }

    fun trackAdClick(model: ArticleModel?, source: Int, index: Int, clickData: ClickData?) {
        viewModelScope.launch {
            trackEventUseCase.trackAdClick(model, source, index, clickData)
        }
    }

    fun trackAudioProgress(index: Int, position: Long) {
        viewModelScope.launch {
            trackEventUseCase.trackAudioProgress(index, position)
        }
    }

    // Tapping the item that is already playing clears the playing index.
    fun updatePlaybackProgress(index: Int, audioPosition: Long, videoPosition: Long) {
        // Only native content tracks playback, so calls made in any other state are ignored.
        val current = uiState as? ArticleUiState.NativeContent ?: return
        val updatedProgress = playbackProgressOf(current)

        // A section tapped for the first time gets a starting position of 0.
        if (!updatedProgress.containsKey(index)) {
            updatedProgress[index] = 0L
        }

        val playingIndex = current.currentlyPlayingIndex
        // Example: nothing playing and 3 tapped makes 3 the playing index. Playing 3 with 3 tapped
        // saves 3's position and stops. Playing 3 with 5 tapped saves 3's position and starts 5.
        // The saved position is audioPosition for Audio sections and videoPosition for every other
        // type.
        val (newIndex, newProgress) = if (playingIndex == null) {
            index to updatedProgress
        } else if (playingIndex == index) {
            // playingIndex must be a valid index into the article items, or get throws.
            val item = current.article?.items?.get(playingIndex)
            updatedProgress[index] = if (item is ArticleSection.Audio) audioPosition else videoPosition
            null to updatedProgress
        } else {
            val item = current.article?.items?.get(playingIndex)
            updatedProgress[playingIndex] = if (item is ArticleSection.Audio) audioPosition else videoPosition
            index to updatedProgress
        }

        uiState = current.copy(
            currentlyPlayingIndex = newIndex,
            playbackProgress = newProgress
        )
        mutableUiState.postValue(uiState)
    }

    /**
     * Saves the current position of the playing section without changing which one plays. It
     * returns when nothing is playing, and the article must be non-null here.
     */
    fun updateAudioPlayback(audioPosition: Long, videoPosition: Long) {
        val current = uiState as? ArticleUiState.NativeContent ?: return
        val updatedProgress = playbackProgressOf(current)
        val playingIndex = current.currentlyPlayingIndex ?: return
        val item = current.article!!.items[playingIndex]

        updatedProgress[playingIndex] = if (item is ArticleSection.Audio) audioPosition else videoPosition

        uiState = current.copy(playbackProgress = updatedProgress)
        mutableUiState.postValue(uiState)
    }

    /**
     * Unlike the other mutators it uses setValue, so it must be called on the main thread.
     */
    fun updateTextScale(newScale: Float, index: Int) {
        val current = uiState as? ArticleUiState.NativeContent ?: return
        val updatedScale = textScalesOf(current)
        updatedScale[index] = newScale

        uiState = current.copy(textScale = updatedScale)
        mutableUiState.value = uiState
    }

    /**
     * Also turns off alert auto-refresh. The URL comes from the first of shareUrl, contentUrl,
     * articleUrl or "" that is present.
     */
    fun getShareUrl(): String {
        alertsUseCase.setAutoRefreshEnabled(false)
        var shareUrl = article?.shareUrl ?: article?.contentUrl ?: articleUrl ?: ""
        val baseUrl = environmentManager.getBaseUrl().replace("com/", "com")
        if (!shareUrl.contains("http")) {
            shareUrl = baseUrl + shareUrl
        }
        // If toShareUrl throws, the trace is printed and the URL is returned without conversion
        // and without "/appview/" removed.
        try {
            shareUrl = toShareUrl(shareUrl).replace("/appview/", "/")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return shareUrl
    }

    /**
     * Needs a contentUrl. It stores the comments URL from the repository and sets the one-shot
     * navigateToComments flag in a single atomic update.
     */
    suspend fun loadCommentsCount() {
        val id = contentUrl ?: return
        commentsState.update {
            it.copy(commentsUrl = commentsRepository.getCommentsUrl(id), navigateToComments = true)
        }
    }

    /**
     * Same as loadCommentsCount, but takes the URL from getReadCommentsUrl.
     */
    suspend fun loadCommentsCountAlt() {
        val id = contentUrl ?: return
        commentsState.update {
            it.copy(commentsUrl = commentsRepository.getReadCommentsUrl(id), navigateToComments = true)
        }
    }

    /**
     * Swaps the send dialog for the share sheet and builds the gift URL from the base URL, the
     * session's idSHA265 and the current gift contentId, joined with no separator after the base
     * URL.
     */
    fun loadGiftState() {
        viewModelScope.launch {
            val baseUrl = getBaseUrl()
            val userSession = sessionUseCase.getSession()
            val giftUrl = "${baseUrl}gift/${userSession.idSHA265}/${giftStateFlow.value.giftState.contentId}"

            giftState.update { it.copy(showSendDialog = false, showShareSheet = true, giftUrl = giftUrl) }
        }
    }

    /**
     * Records the paywall event only; it changes no state.
     */
    fun showPaywall(paywallMode: PaywallMode) {
        viewModelScope.launch {
            trackEventUseCase.trackPaywall(paywallMode)
        }
    }

    /**
     * A paywall mode passed by the caller is used as is. Otherwise the mode is resolved from the
     * given URL, id and access level. Either way the event goes out as a reg-wall encounter.
     */
    fun trackPaywallEncounter(paywallMode: PaywallMode?, id: String?, accessLevel: String?, contentUrl: String?) {
        viewModelScope.launch {
            val user = sessionUseCase.getSession()
            val mode = paywallMode ?: paywallUseCase.resolvePaywallMode(
                environmentManager.getSiteId(),
                articleUrl,
                contentUrl,
                id,
                accessLevel,
                article,
                user,
                article?.paywall,
                environmentManager.getPlatform()
            )
            trackRegWallEncounter(mode.analyticsWallType, mode.wallTraceId)
        }
    }

    /**
     * Takes the article id from the current uiState, so a state must already be published; both
     * callers set uiState first. Without an id nothing runs.
     */
    fun loadRegWallState(accessLevel: String?, contentUrl: String?) {
        val id = getArticleId() ?: return
        viewModelScope.launch {
            giftState.update {
                it.copy(showGiftIcon = bririRaRepository.isGiftingAvailable(accessLevel, contentUrl))
            }
            // When gifting is unavailable it stops here, and expiredGiftWallClicked stays as it
            // was.
            if (!giftStateFlow.value.showGiftIcon) {
                return@launch
            }
            // If the fetch fails, the earlier gift state stays.
            bririRaRepository.getGiftState(id).onSuccess { gift ->
                giftState.update { it.copy(giftState = gift) }
            }
            giftState.update { it.copy(expiredGiftWallClicked = false) }
        }
    }

    /**
     * Keeps every section key but sets all positions to 0 and all text scales to 1.
     * AnalyticsHolder is reset even when the state is not native.
     */
    fun clearPlaybackState() {
        uiState.takeIf { it is ArticleUiState.NativeContent }?.let { current ->
            val resetPlayback = playbackProgressOf(current as ArticleUiState.NativeContent).mapValues { 0L }
            val resetScale = textScalesOf(current).mapValues { 1f }
            uiState = current.copy(
                currentlyPlayingIndex = null,
                playbackProgress = resetPlayback,
                textScale = resetScale
            )
            mutableUiState.postValue(uiState)
        }
        AnalyticsHolder.reset()
    }

    /**
     * Every gift click is reported with the same fixed URL and no id.
     */
    fun trackGiftClick(source: String?, title: String?) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                ClickData(source, "app://www.news.example/no-url", null, title)
            )
        }
    }

    fun trackArticleView(article: ArticleModel?, wallType: String?, isNativeContent: Boolean) {
        viewModelScope.launch {
            trackEventUseCase.trackArticleView(article, wallType, isNativeContent)
        }
    }

    fun setContentUrl(contentUrl: String?) {
        this.contentUrl = contentUrl
    }

    fun setPlaybackPosition(position: Long?) {
        playbackPosition = position
    }

    /**
     * Runs after the session changes. It removes the wall, hides the paywall and banner, and
     * refreshes isLoggedIn for both content states; any other state is re-posted unchanged.
     */
    fun updateUserSessionState() {
        viewModelScope.launch {
            val session = sessionUseCase.getSession()
            when (val current = uiState) {
                is ArticleUiState.NativeContent -> uiState = current.copy(
                    paywallMode = PaywallMode.NoWall(null),
                    isLoggedIn = session.isLoggedIn,
                    isPaywallVisible = false,
                    showSubscriptionBanner = false
                )
                is ArticleUiState.WebViewUrl -> uiState = current.copy(
                    paywallMode = PaywallMode.NoWall(null),
                    isLoggedIn = session.isLoggedIn,
                    isPaywallVisible = false,
                    showSubscriptionBanner = false
                )
                else -> Unit
            }
            mutableUiState.postValue(uiState)
        }
    }

    /**
     * The returned flow is collected until the next bookmark call cancels it, and each distinct
     * value is posted to bookmarkState.
     */
    fun addBookmark(articleId: String) {
        if (!userId.isNullOrBlank()) {
            if (pendingJob?.isActive == true) {
                pendingJob?.cancel()
            }
            pendingJob = viewModelScope.launch {
                bookmarkUseCase.addBookmark(userId.toString(), articleId).distinctUntilChanged().collect {
                    mutableBookmarkState.postValue(it)
                }
            }
        }
    }

    fun setAdTimer(time: Long) {
        mutableAdTimer.postValue(bookmarkUseCase.formatTime(time))
    }

    /**
     * Web-view path. It also runs when the native path gets a null article or when the URL is an
     * app-view URL.
     */
    suspend fun fetchArticle(id: String?, accessLevel: String?, contentUrl: String?) {
        WebViewState.reset()
        val currentSession = sessionUseCase.getSession()
        // A valid articleUrl that is already set wins. A null contentUrl keeps articleUrl even if
        // it is invalid. Otherwise contentUrl is used.
        val resolvedUrl = when {
            isValidUrl(articleUrl) -> articleUrl
            contentUrl == null -> articleUrl
            else -> contentUrl
        }
        // A null result is decoded and cleaned as "".
        articleUrl = cleanUrl(decodeUrl(resolvedUrl ?: ""))
        // The cleaned articleUrl is passed for both URL arguments.
        val mode = paywallUseCase.resolvePaywallMode(
            environmentManager.getSiteId(),
            articleUrl,
            articleUrl,
            id,
            accessLevel,
            article,
            currentSession,
            article?.paywall,
            environmentManager.getPlatform()
        )

        // A view is tracked only when an article model is loaded, and it is marked as not native.
        article?.let { trackArticleView(it, mode.analyticsWallType, false) }

        val loggedIn = currentSession.isLoggedIn
        val currentArticle = article
        val url = articleUrl.toString()
        // App-view URLs use the id argument. Other URLs prefer the loaded article's id. Both fall
        // back to "".
        val webViewId = if (isAppViewUrl(articleUrl)) id ?: "" else article?.id ?: id ?: ""
        // True only for premium URLs when the user is not a subscriber.
        val shouldLoad = isPremiumUrl(articleUrl) && !isSubscriber()

        uiState = ArticleUiState.WebViewUrl(
            currentArticle,
            url,
            webViewId,
            accessLevel,
            mode,
            loggedIn,
            false,
            shouldLoad
        )
        mutableUiState.postValue(uiState)

        // accessLevel and the cleaned URL decide whether the gift icon shows.
        loadRegWallState(accessLevel, articleUrl)
    }

    fun setAutoReload(value: Boolean) {
        isAutoReload = value
    }

    fun removeBookmark(articleId: String) {
        if (!userId.isNullOrBlank()) {
            if (pendingJob?.isActive == true) {
                pendingJob?.cancel()
            }
            pendingJob = viewModelScope.launch {
                bookmarkUseCase.removeBookmark(userId.toString(), articleId).distinctUntilChanged().collect {
                    mutableBookmarkState.postValue(it)
                }
            }
        }
    }

    fun enableCommentsLoading() {
        commentsState.update { it.copy(isLoading = true) }
    }

    fun hideComments() {
        commentsState.update { it.copy(showSubscribeDialog = false) }
    }

    fun showCommentsSubscribePrompt() {
        commentsState.update { it.copy(showSubscribeDialog = true) }
    }

    /**
     * Resets page tracking before anything else. A null URL publishes IsError and stops.
     */
    fun loadArticle(url: String?, context: Context?, id: String?, accessLevel: String?) {
        viewModelScope.launch {
            trackEventUseCase.resetPageTracking()
            if (url == null) {
                uiState = ArticleUiState.IsError
                mutableUiState.postValue(uiState)
                return@launch
            }
            if (!isAppViewUrl(url)) {
                uiState = ArticleUiState.Loading
                mutableUiState.postValue(uiState)
                // Collects for as long as the article flow lives. Each distinct emission replaces
                // the article, and a null emission switches to the web view.
                articleUseCase.getArticle(url).distinctUntilChanged().collect { loaded ->
                    article = loaded
                    if (loaded == null) {
                        fetchArticle(id, accessLevel, url)
                    } else {
                        if (context != null) {
                            updateSections(context, loaded.items)
                        }
                        loadPaywallMode()
                    }
                }
                return@launch
            }
            // App-view URLs load the article model from the URL with "/appview/" removed.
            // fetchArticle runs with the original URL only after this flow completes.
            articleUseCase.getArticle(url.replace("/appview/", "/")).collect { loaded ->
                article = loaded
            }
            fetchArticle(id, accessLevel, url)
        }
    }

    /**
     * Only the two content states have a loading flag; any other state is re-posted unchanged.
     */
    fun setLoadingState(isLoading: Boolean) {
        uiState = when (uiState) {
            is ArticleUiState.NativeContent -> {
                (uiState as ArticleUiState.NativeContent).copy(loading = isLoading)
            }

            is ArticleUiState.WebViewUrl -> {
                (uiState as ArticleUiState.WebViewUrl).copy(loading = isLoading)
            }

            else -> {
                uiState
            }
        }
        mutableUiState.postValue(uiState)
    }

    /**
     * Does nothing unless native content is showing. First a loading state with an empty list is
     * published, then the result.
     */
    fun loadRecommendedArticles(excludedIds: List<String>?) {
        if (uiState !is ArticleUiState.NativeContent) return

        viewModelScope.launch {
            recommendedState = ArticleUiState.NativeContent.RecommendedArticlesUiState(true, emptyList())
            updateNativeRecommended()

            val user = sessionUseCase.getSession()
            val userId = user.id
            val deviceId = sessionUseCase.getDeviceId()
            val result = recommendedRepository.getRecommended(userId, deviceId, user.accountTypeForAmpli(), excludedIds)
            // Excluded ids are filtered out again here. A failed request becomes an empty list.
            val articles = result
                .mapSuccess { list -> list.filter { it.id !in excludedIds.orEmpty() } }
                .getOrNull() ?: emptyList()

            recommendedState = ArticleUiState.NativeContent.RecommendedArticlesUiState(false, articles)
            updateNativeRecommended()
        }
    }

    fun trackAudioComplete(article: ArticleModel, isAutoPlay: Boolean, currentTime: Double, duration: Double) {
        viewModelScope.launch {
            trackEventUseCase.track(Event.AudioCompleteEvent(article, isAutoPlay, currentTime, duration))
        }
    }

    /**
     * Stores the settings flag and the URL first. If no state has reached the LiveData yet, it
     * does a full load.
     */
    fun refreshArticle(url: String?, context: Context, id: String?, accessLevel: String?) {
        settingFlag = settingUseCase.isSettingEnabled()
        articleUrl = url
        if (mutableUiState.value == null) {
            loadArticle(url, context, id, accessLevel)
        } else {
            viewModelScope.launch {
                // Chooses by the LiveData value, not the uiState field. Native content re-resolves
                // the paywall, web views refetch with the article's contentUrl, and AutoReload
                // starts a full reload.
                when (uiStateLiveData.value) {
                    is ArticleUiState.NativeContent -> loadPaywallMode()
                    is ArticleUiState.WebViewUrl -> fetchArticle(id, accessLevel, article?.contentUrl)
                    is ArticleUiState.AutoReload -> {
                        uiState = ArticleUiState.Loading
                        mutableUiState.postValue(uiState)
                        loadArticle(url, context, id, accessLevel)
                    }
                    else -> Unit
                }
                // Runs after the branch. In the AutoReload case loadArticle has only launched its
                // coroutine by then.
                setLoadingState(false)
            }
        }
    }

    fun trackAudioPause(article: ArticleModel, isAutoPlay: Boolean, currentTime: Double, duration: Double) {
        viewModelScope.launch {
            trackEventUseCase.track(Event.AudioPauseEvent(article, isAutoPlay, currentTime, duration))
        }
    }

    fun trackAudioPlay(article: ArticleModel, isAutoPlay: Boolean, currentTime: Double, duration: Double) {
        viewModelScope.launch {
            trackEventUseCase.track(Event.AudioPlayEvent(article, isAutoPlay, currentTime, duration))
        }
    }

    /**
     * Reads the article only at the moment the coroutine runs. If no article is loaded, no event
     * is sent.
     */
    fun trackPayWallEncounter(wallType: String, wallTraceId: String?) {
        viewModelScope.launch {
            val currentArticle = article ?: return@launch
            val authors = ArrayList<String>()
            var publishDate = ""
            // Example: "/news/local-news/story-1" gives news, localnews, story1. Dropping the last
            // segment leaves the path "news:localnews" and the first section "news".
            val sections = currentArticle.sectionDirectory
                ?.replace("-", "")
                ?.split("/")
                ?.filter { it.isNotEmpty() }
                ?.toMutableList()
            // The last path segment is not part of the section path.
            if (!sections.isNullOrEmpty()) {
                sections.removeAt(sections.lastIndex)
            }
            val sectionPath = sections?.joinToString(":") ?: ""
            // Authors are uppercased in item order. When there are several Date sections, the last
            // one sets publishDate.
            for (section in currentArticle.items) {
                if (section is ArticleSection.AuthorInfo) {
                    authors.add(section.name.uppercase(Locale.ROOT))
                    continue
                }
                if (section is ArticleSection.Date) {
                    publishDate = articleDateFormat().format(Date(section.content))
                }
            }
            val tracker = trackEventUseCase
            // Reads the LiveData value, so a state posted but not yet delivered is not seen.
            val platform = if (uiStateLiveData.value is ArticleUiState.NativeContent) "app" else "app (web view)"
            val sessionId = sessionUseCase.getSession().id

            val pageData = PageData(
                PageViewType.ArticlePageType,
                sectionPath,
                if (!sections.isNullOrEmpty()) sections[0] else "",
                publishDate
            )
            // Any wall type other than the three listed gives an empty access type.
            val accessType = when (wallType) {
                "paywall-hard" -> "subscribers only"
                "paywall-metered", "regwall-metered" -> "metered views"
                else -> ""
            }
            val contentSource = (currentArticle.contentData?.contentSource ?: "").lowercase(Locale.ROOT)
            val contentData = com.telravex.android.domain.model.event.ContentData(
                currentArticle.contentData?.contentType ?: "",
                currentArticle.id ?: "",
                accessType,
                contentSource = contentSource,
                authors = authors
            )
            tracker.track(
                Event.PayWallEncounterEvent(
                    wallType,
                    platform,
                    null,
                    wallTraceId,
                    sessionId,
                    currentArticle,
                    pageData,
                    contentData
                )
            )
        }
    }

    /**
     * Builds the event the same way as trackPayWallEncounter, but a null wall type is accepted and
     * reported as free access.
     */
    fun trackRegWallEncounter(wallType: String?, wallTraceId: String?) {
        viewModelScope.launch {
            val currentArticle = article ?: return@launch
            val authors = ArrayList<String>()
            var publishDate = ""
            val sections = currentArticle.sectionDirectory
                ?.replace("-", "")
                ?.split("/")
                ?.filter { it.isNotEmpty() }
                ?.toMutableList()
            // The last path segment is not part of the section path.
            if (!sections.isNullOrEmpty()) {
                sections.removeAt(sections.lastIndex)
            }
            val sectionPath = sections?.joinToString(":") ?: ""
            for (section in currentArticle.items) {
                if (section is ArticleSection.AuthorInfo) {
                    authors.add(section.name.uppercase(Locale.ROOT))
                    continue
                }
                if (section is ArticleSection.Date) {
                    publishDate = articleDateFormat().format(Date(section.content))
                }
            }
            val tracker = trackEventUseCase
            val platform = if (uiStateLiveData.value is ArticleUiState.NativeContent) "app" else "app (web view)"
            val sessionId = sessionUseCase.getSession().id

            val pageData = PageData(
                PageViewType.ArticlePageType,
                sectionPath,
                if (!sections.isNullOrEmpty()) sections[0] else "",
                publishDate
            )
            // Example: null gives "free access", "regwall-metered" gives "metered views" and
            // "regwall-hard" gives "".
            val accessType = when (wallType) {
                null -> "free access"
                "paywall-hard" -> "subscribers only"
                "paywall-metered", "regwall-metered" -> "metered views"
                else -> ""
            }
            val contentSource = (currentArticle.contentData?.contentSource ?: "").lowercase(Locale.ROOT)
            val contentData = com.telravex.android.domain.model.event.ContentData(
                currentArticle.contentData?.contentType ?: "",
                currentArticle.id ?: "",
                accessType,
                contentSource = contentSource,
                authors = authors
            )
            tracker.track(
                Event.RegWallEncounterEvent(
                    wallType,
                    platform,
                    null,
                    wallTraceId,
                    sessionId,
                    currentArticle,
                    pageData,
                    contentData
                )
            )
        }
    }

    fun getContentUrl(): String? {
        return contentUrl
    }

    /**
     * Copies the latest recommendedState into native content; in any other state it does nothing.
     */
    fun updateNativeRecommended() {
        val state = uiState as? ArticleUiState.NativeContent ?: return

        uiState = state.copy(recommendedArticles = recommendedState)
        mutableUiState.postValue(uiState)
    }

    fun getPlaybackPosition(): Long? {
        return playbackPosition
    }

    /**
     * Every stored WebView is destroyed when the ViewModel goes away.
     */
    override fun onCleared() {
        super.onCleared()
        webViews.values.forEach { webView -> webView.destroy() }
        webViews.clear()
    }

    /**
     * A web view state falls back to the id it was built with when no article model is loaded.
     */
    fun getArticleId(): String? {
        return when (val state = uiState) {
            is ArticleUiState.NativeContent -> state.article?.id
            is ArticleUiState.WebViewUrl -> state.article?.id ?: state.id
            else -> null
        }
    }

    fun getTextSize(): Float {
        return textSize
    }

    /**
     * Example: a subscriber gives "2", a registered user gives "1", and a null or other tier gives
     * "n".
     */
    fun getUserTierCode(): String {
        return when (userTier) {
            UserTier.Subscriber -> "2"
            UserTier.Registered -> "1"
            else -> "n"
        }
    }

    fun resetCommentsState() {
        commentsState.update { it.copy(isLoading = false) }
    }

    /**
     * Only in auto-reload mode. The pending bookmark flow is cancelled so a late emission cannot
     * overwrite the value read directly from isBookmarked.
     */
    fun refreshBookmarkState(articleId: String) {
        if (isAutoReload) {
            if (pendingJob?.isActive == true) {
                pendingJob?.cancel()
            }
            mutableBookmarkState.postValue(bookmarkUseCase.isBookmarked(articleId))
        }
    }

    fun isSettingFlag() = settingFlag

    fun isAutoReloadEnabled() = isAutoReload

    fun isSubscriber() = userTier == UserTier.Subscriber

    fun isAppViewUrl(url: String?): Boolean {
        return url?.contains("appview") == true || url?.contains("?intcmp=in-app-view") == true
    }

    /**
     * Resolves the mode from articleUrl and the loaded article only, with no id or access level. A
     * wall event is sent only when the wall type is non-null.
     */
    suspend fun loadPaywallMode() {
        val session = sessionUseCase.getSession()
        val mode = paywallUseCase.resolvePaywallMode(
            environmentManager.getSiteId(),
            articleUrl,
            null,
            null,
            null,
            article,
            session,
            article?.paywall,
            environmentManager.getPlatform()
        )
        val wallType = mode.analyticsWallType
        if (wallType != null) {
            trackEventUseCase.track(Event.WallEncounterEvent(wallType))
        }

        article?.let { trackArticleView(it, mode.analyticsWallType, true) }

        // Subscribers in auto-reload mode never see the banner; otherwise it shows for premium
        // URLs.
        val showBanner = if (isAutoReload && isSubscriber()) false else isPremiumUrl(articleUrl)
        // Builds a new native state. Fields not passed here take the constructor defaults, so the
        // previous playback, scale and expanded-section values are not kept.
        uiState = ArticleUiState.NativeContent(
            article = article,
            webViews = webViews,
            adViews = adViews,
            recommendedArticles = recommendedState,
            paywallMode = mode,
            isLoggedIn = session.isLoggedIn,
            isPaywallVisible = false,
            showSubscriptionBanner = showBanner
        )
        mutableUiState.postValue(uiState)

        // The article's own access level and contentUrl decide the gift icon.
        loadRegWallState(article?.accessLevel, article?.contentUrl)
    }

    /**
     * Writes into the shared map, then publishes a copy so later changes do not alter the
     * published state.
     */
    fun updateExpandedSection(index: Int, expanded: Boolean) {
        val current = uiState as? ArticleUiState.NativeContent ?: return
        expandedSections[index] = expanded

        val updatedSectionStates = expandedSections.toMutableMap()
        val updatedState = current.copy(expandedSections = updatedSectionStates)

        uiState = updatedState
        mutableUiState.postValue(uiState)
    }

    /**
     * Each click is reported with the widget id, and a missing article URL is sent as "".
     */
    fun trackRecommendedClick(
        article: ArticleListItem.ArticleModel,
        content: RecommendedContent,
        index: Int,
        zoneIndex: Int
    ) {
        viewModelScope.launch {
            trackEventUseCase.trackRecommendedClick(
                index,
                zoneIndex,
                ClickData(
                    content.widgetId,
                    article.url ?: "",
                    article.id,
                    article.title
                )
            )
        }
    }

    /**
     * Handles gift events by updating giftState, and a few of them also load the gift URL, track a
     * click or call the repository.
     */
    fun onGiftUiEvent(event: BririRaUiEvents) {
        when (event) {
            // MainMenu Gift Icon
            is BririRaUiEvents.GiftIcon.OnClick -> {
                trackGiftClick("main menu", "Gift")
                val model = giftStateFlow.value.giftState
                // When already shared, the share sheet opens at once. Otherwise the send dialog
                // opens when gifts remain, and the no-gift dialog opens only for zero gifts while
                // NOT_SHARED. For example, 0 gifts in another state opens neither dialog.
                if (model.state == GiftState.State.SHARED) {
                    loadGiftState()
                } else {
                    giftState.update {
                        it.copy(
                            showSendDialog = model.remainingGiftCount > 0,
                            showNoGiftDialog = model.remainingGiftCount == 0 &&
                                model.state == GiftState.State.NOT_SHARED
                        )
                    }
                }
            }

            // Send Gift Dialog
            is BririRaUiEvents.SendGiftDialog.OnConfirmClick -> {
                trackGiftClick("gift", "GIFT ARTICLE")
                loadGiftState()
            }
            is BririRaUiEvents.SendGiftDialog.OnCancelClick -> {
                giftState.update { it.copy(showSendDialog = false) }
            }

            // Shared Gift Sheet
            is BririRaUiEvents.ShareGiftSheet.AfterShow -> {
                // Clears the sheet flag first so the sheet is not shown again on the next state
                // collection.
                giftState.update { it.copy(showShareSheet = false) }

                val model = giftStateFlow.value.giftState

                if (model.state == GiftState.State.NOT_SHARED) {
                    // The success update writes the model captured before the 500 ms delay, marked
                    // SHARED. Any gift-state change made during the delay is replaced.
                    viewModelScope.launch {
                        delay(500)
                        bririRaRepository.shareGift(model.contentId).onSuccess {
                            giftState.update { state ->
                                state.copy(giftState = model.copy(state = GiftState.State.SHARED))
                            }
                        }
                    }
                }
            }

            // No Remaining Gift Dialog
            is BririRaUiEvents.NoRemainingGiftDialog.OnCancelClick -> {
                giftState.update { it.copy(showNoGiftDialog = false) }
            }

            // Expired Subscribe
            is BririRaUiEvents.ExpiredGiftWallDialog.OnSubscribeClick,
            is BririRaUiEvents.ExpiredGiftWallDialog.OnLoginClick,
            is BririRaUiEvents.ExpiredGiftWallDialog.OnRegisterClick -> {
                // All three expired-wall actions set the same flag. loadRegWallState clears it
                // once gifting is available.
                giftState.update { it.copy(expiredGiftWallClicked = true) }
            }
            else -> Unit
        }
    }

    /**
     * Handles comment events by updating commentsState, and a few of them first check the session
     * in viewModelScope.
     */
    fun onCommentsUiEvent(event: CommentsUiEvents) {
        when (event) {
            // Comments Count Icon
            is CommentsUiEvents.OnCommentsIconClick -> {
                viewModelScope.launch {
                    val session = sessionUseCase.getSession()

                    when {
                        // Only logged-in subscribers get the comments URL; everyone else sees the
                        // subscribe prompt.
                        session.isLoggedIn && session.isSubscribed -> loadCommentsCount()
                        else -> showCommentsSubscribePrompt()
                    }
                }
            }
            is CommentsUiEvents.OnReadCommentsClick -> {
                viewModelScope.launch {
                    // Loads the read-comments URL with no session check, then closes the subscribe
                    // dialog.
                    loadCommentsCountAlt()
                    hideComments()
                }
            }

            is CommentsUiEvents.OnSubscribeClick -> {
                // continueToComments lets the screen come back after buying and send
                // OnContinueNavigateToComments, which checks the session again.
                commentsState.update { it.copy(navigateToBuySubscription = true, continueToComments = true) }
                hideComments()
            }
            is CommentsUiEvents.OnLogInClick -> hideComments()

            // Comments screen.
            is CommentsUiEvents.OnNavigateToComments -> {
                // Clears the one-shot navigation flag and stops playback before the comments
                // screen opens.
                commentsState.update { it.copy(navigateToComments = false) }
                clearPlaybackState()
            }

            is CommentsUiEvents.OnNavigateToBuySubscription -> {
                commentsState.update { it.copy(navigateToBuySubscription = false) }
            }

            is CommentsUiEvents.OnContinueNavigateToComments -> {
                viewModelScope.launch {
                    commentsState.update { it.copy(continueToComments = false) }
                    val session = sessionUseCase.getSession()

                    when {
                        session.isLoggedIn && session.isSubscribed -> {
                            // Loading is on only while the comments URL is fetched.
                            enableCommentsLoading()
                            loadCommentsCount()
                            resetCommentsState()
                        }
                        else -> showCommentsSubscribePrompt()
                    }
                }
            }

            is CommentsUiEvents.OnSubscribeDialogDismiss -> {
                hideComments()
            }

            else -> Unit
        }
    }

    /**
     * Only native content has a full-screen flag, but the state is posted in every case.
     */
    fun setFullScreen(fullScreen: Boolean) {
        viewModelScope.launch {
            val current = uiState
            if (current is ArticleUiState.NativeContent) {
                uiState = current.copy(isFullScreen = fullScreen)
            }
            mutableUiState.postValue(uiState)
        }
    }

    fun pauseAutoRefresh() {
        alertsUseCase.setAutoRefreshEnabled(false)
    }

    /**
     * Despite its name, it forwards every argument to trackMediaPlayback.
     */
    fun trackPageView(
        index: Int,
        contentId: Long,
        registered: Boolean,
        pageViewType: Int,
        wallType: Int,
        screenTitle: String,
        url: String
    ) {
        viewModelScope.launch {
            trackEventUseCase.trackMediaPlayback(
                index,
                contentId,
                registered,
                pageViewType = pageViewType,
                wallType = wallType,
                screenTitle = screenTitle,
                url = url
            )
        }
    }
}
