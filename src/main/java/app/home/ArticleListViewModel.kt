/*
 * Keeps one ArticleListUiState and publishes a new copy of it through LiveData after each change:
 * session updates, ad banner creation, cached HTML WebViews, ad load errors and video playback
 * switching. HTML found in the news list is put into the environment's container template and
 * turned into a WebView. Each view is stored under a key made from its package, article and column
 * positions plus its content, so repeated passes reuse views that already exist. loadSectionsAds
 * clears the error map, so errors reported before it are lost. Analytics calls are passed to the
 * tracker inside viewModelScope coroutines.
 */
package app.home

import ads.AdBanner
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.article.mapper.addTrackingParams
import app.article.mapper.hashArticleKey
import app.environment.AppSettings
import app.session2.SessionUseCase
import ui.compose.common.createAdView
import ui.compose.common.createWebViewWithData
import app.util.tierCode
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticlePremiumMediaItem
import com.telravex.android.domain.model.FrontSectionArticle
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleListUiState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

class ArticleListViewModel(
    private val trackEventUseCase: AnalyticsTracker,
    private val sessionUseCase: SessionUseCase,
    private val environmentManager: AppSettings,
) : ViewModel() {

    /**
     * Worked out again on every read, by running the current website URL through
     * addTrackingParams.
     */
    val environmentKey: String
        get() = addTrackingParams(environmentManager.getWebsiteUrl())

    /**
     * Stays null until the session flow first emits, and tierName is derived from whatever value
     * it holds.
     */
    private var userTier: UserTier? = null

    val tierName: String
        get() = tierCode(userTier)

    /**
     * Working copy of the state; every mutator replaces it with copy() and then assigns it to
     * mutableUiState, so observers get a new object each time.
     */
    private var uiState = ArticleListUiState()
    private val mutableUiState = MutableLiveData(uiState)
    internal val uiStateLiveData: LiveData<ArticleListUiState>
        get() = mutableUiState

    /**
     * Holds the ad load result for each list position; it is cleared each time loadSectionsAds
     * runs.
     */
    private val loadErrors = mutableMapOf<Int, Boolean>()
    /**
     * Nothing shown removes entries, so a key that has been cached keeps its first WebView for the
     * life of this view model.
     */
    private val htmlCache = mutableMapOf<String, WebView>()

    init {
        // Update tier and subscription state whenever the session key changes
        viewModelScope.launch {
            // Emissions with the same refresh session key are dropped, so the tier and the
            // subscription flag change only when that key changes.
            val sk = sessionUseCase.observeUserSession().distinctUntilChangedBy { it.getRefreshSessionKey() }
            sk.collect {
                userTier = it.userTier
                uiState = uiState.copy(isUserSubscribed = it.isSubscribed)
                mutableUiState.value = uiState
            }
        }
    }

    /**
     * The padding is replaced before the content. With padding 16, "{content-padding}" becomes
     * "16" first; any such token inside htmlContent is therefore left unchanged.
     */
    fun renderHtml(htmlContent: String, contentPadding: Int): String {
        return environmentManager.getHtmlContainer()
            .replace("{content-padding}", contentPadding.toString())
            .replace("{content}", htmlContent)
    }

    /**
     * Covers both Legacy and Accelerator articles with padding 16. columnIndex is null for
     * single-column packages and set for multi-column ones, so the same HTML in different columns
     * gets different keys.
     */
    private fun cacheArticlesPackageHtml(
        pkg: ArticleListItem.ArticlesPackage,
        context: Context,
        packageIndex: Int,
        columnIndex: Int?,
    ) {
        pkg.articles.forEachIndexed { articleIndex, section ->
            when (section) {
                is FrontSectionArticle.Legacy -> {
                    val html = (section.article.premiumMedia as? ArticlePremiumMediaItem.ArticlePremiumMediaHtmlItem)
                        ?.content
                    if (html != null) {
                        val key = hashArticleKey(packageIndex, articleIndex, columnIndex, html)
                        cacheHtml(context, key, html, 16)
                    }
                }
                is FrontSectionArticle.Accelerator -> {
                    val html = (section.article.media as? Article.Media.Html)?.content
                    if (html != null) {
                        val key = hashArticleKey(packageIndex, articleIndex, columnIndex, html)
                        cacheHtml(context, key, html, 16)
                    }
                }
            }
        }
    }

    /**
     * A WebView is built only when the key is missing. A later call with the same key but a
     * different contentPadding keeps the view that was rendered first.
     */
    private fun cacheHtml(context: Context, cacheKey: String, htmlContent: String, contentPadding: Int) {
        if (!htmlCache.containsKey(cacheKey)) {
            val html = renderHtml(htmlContent, contentPadding)
            val config = createWebViewWithData(context, environmentManager.getWebsiteUrl(), html)
            htmlCache[cacheKey] = config
        }
    }

    /**
     * Each SectionsAd is mapped to its position in the full list. indexOf returns the first equal
     * element, so equal ad entries share one index and only the banner created last for it is
     * kept.
     */
    fun loadSectionsAds(context: Context, newsList: List<ArticleListItem>) {
        loadErrors.clear()
        val sections = newsList.filterIsInstance<ArticleListItem.SectionsAd>()
        val adContainers = mutableMapOf<Int, AdBanner>()
        sections.forEach { pkg ->
            val index = newsList.indexOf(pkg)
            val model = createAdView(context, pkg.details)
            adContainers[index] = model
        }
        // The error map is reset to empty here, to match loadErrors after it was cleared.
        uiState = uiState.copy(
            adsViews = adContainers,
            adsErrors = mutableMapOf(),
        )
        mutableUiState.value = uiState
    }

    /**
     * The item's position in newsList is the packageIndex for every key. CustomHtmlContainer and
     * ArticleModel use padding 0, the other HTML uses 16, and item types not listed are skipped.
     */
    fun cacheNewsHtml(newsList: List<ArticleListItem>, context: Context) {
        newsList.forEachIndexed { packageIndex, section ->
            when (section) {
                is ArticleListItem.CustomHtmlContainer -> {
                    val html = section.content
                    if (html != null) {
                        val key = hashArticleKey(packageIndex, htmlContent = html)
                        cacheHtml(context, key, html, 0)
                    }
                }
                is ArticleListItem.TimelinePackage -> {
                    // A timeline can cache two views whose keys differ only by their content: the
                    // timeline text, and the HTML media if there is any.
                    val contentText = section.timelineContent
                    val key = hashArticleKey(packageIndex, htmlContent = contentText)
                    cacheHtml(context, key, contentText, 16)
                    val mediaContent = (section.media as? Article.Media.Html)?.content
                    if (mediaContent != null) {
                        val mediaKey = hashArticleKey(packageIndex, htmlContent = mediaContent)
                        cacheHtml(context, mediaKey, mediaContent, 16)
                    }
                }
                is ArticleListItem.ArticleModel -> {
                    val html = (section.premiumMedia as? ArticlePremiumMediaItem.ArticlePremiumMediaHtmlItem)
                        ?.content
                    if (html != null) {
                        val key = hashArticleKey(packageIndex, htmlContent = html)
                        cacheHtml(context, key, html, 0)
                    }
                }

                is ArticleListItem.ArticlesPackage -> cacheArticlesPackageHtml(
                    section,
                    context,
                    packageIndex,
                    columnIndex = null
                )

                is ArticleListItem.MultiColumnPackage -> section.columns.forEachIndexed { columnIndex, pkg ->
                    cacheArticlesPackageHtml(pkg, context, packageIndex, columnIndex)
                }

                is ArticleListItem.MultiColumnBusinessPackage -> {
                    // Both the column position and the article position go into the key, as they
                    // do for the other multi-column packages.
                    section.columns.forEachIndexed { columnIndex, excerpt ->
                        excerpt.articles.forEachIndexed { articleIndex, expandableSection ->
                            val html = (expandableSection.media as? Article.Media.Html)?.content
                            if (html != null) {
                                val key = hashArticleKey(packageIndex, articleIndex, columnIndex, html)
                                cacheHtml(context, key, html, 16)
                            }
                        }
                    }
                }

                else -> {}
            }

        }

        // The cache map itself is put into the state after every item has been processed.
        uiState = uiState.copy(htmlList = htmlCache)
        mutableUiState.value = uiState
    }

    fun setItemError(index: Int, isError: Boolean) {
        loadErrors[index] = isError
        // The errors are copied into a new map, so the adsErrors seen by observers is a different
        // instance from loadErrors.
        val errors = mutableMapOf<Int, Boolean>()
        errors.putAll(loadErrors)
        uiState = uiState.copy(adsErrors = errors)
        mutableUiState.value = uiState
    }

    fun startArticleVideo(
        index: Int,
        playbackPosition: Long,
        isMuted: Boolean,
        item: ArticleListItem.ArticleModel,
        fromTab: Int,
        tabName: Int,
        screenTitle: String,
    ) {
        // Returns at once; the tracker's onImpressionChange runs later in the coroutine and
        // receives the arguments unchanged.
        viewModelScope.launch {
            trackEventUseCase.onImpressionChange(
                index,
                playbackPosition,
                isMuted,
                item,
                fromTab,
                tabName,
                screenTitle,
            )
        }
    }

    fun reportArticleView(
        index: Int,
        playbackPosition: Long,
        item: ArticleListItem.ArticleModel,
        fromTab: Int,
        tabName: Int,
        screenTitle: String,
    ) {
        // Passes the arguments unchanged to the tracker's onItemDisposed in a coroutine.
        viewModelScope.launch {
            trackEventUseCase.onItemDisposed(
                index,
                playbackPosition,
                item,
                fromTab,
                tabName,
                screenTitle,
            )
        }
    }

    /**
     * Passes url, nidx and clickData unchanged to trackRecommendationClick.
     */
    fun trackClickData(url: Int, nidx: Int, clickData: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.trackRecommendationClick(
                url,
                nidx,
                clickData,
            )
        }
    }

    /**
     * Toggles or switches playback. Example: "a" is playing, and a call for "b" at 5000 stores "a"
     * as 5000 and makes "b" the playing index. A call for "a" while "a" plays at 3000 stores 3000
     * and clears the playing index. When nothing is playing, videoIndex simply starts and
     * playbackPosition is not stored.
     */
    fun updatePlaybackPosition(videoIndex: String, playbackPosition: Long) {
        val currentState = mutableUiState.value ?: return
        var preserveCurrentlyPlayingIndex: String? = videoIndex

        val playbackPositions = currentState.initPlaybackPositions()

        // A video seen for the first time starts at position 0.
        if (!playbackPositions.containsKey(videoIndex)) {
            playbackPositions[videoIndex] = 0L
        }

        val currentlyPlayingIndex = currentState.currentlyPlayingIndex
        // This if has no braces, so it covers the whole if/else below it.
        if (currentlyPlayingIndex != null)
            // Store the position of the video that was playing
            if (currentlyPlayingIndex == videoIndex) {
                // Same video clicked - stop playback
                playbackPositions[videoIndex] = playbackPosition
                preserveCurrentlyPlayingIndex = null
            } else {
                // Different video - switch playback to it
                playbackPositions[currentlyPlayingIndex] = playbackPosition
            }


        // Publish the new playing index together with the stored positions
        uiState = (currentState).copy(
            currentlyPlayingIndex = preserveCurrentlyPlayingIndex, playPositions = playbackPositions
        )
        mutableUiState.value = uiState
    }

    /**
     * Clears only the playing index; stored positions stay as they are, so playback can later
     * resume from them.
     */
    fun resetPlaybackState() {
        val currentState = mutableUiState.value ?: return
        // Stop playback while keeping the stored positions
        uiState = (currentState).copy(
            currentlyPlayingIndex = null,
        )
        mutableUiState.value = uiState
    }

    fun trackClickEvent(clickFeature: String, clickLabel: String) {
        viewModelScope.launch {
            // The ClickData is built with a fixed app URL and null for its third field.
            val clickData = ClickData(
                clickFeature, "app://www.newsapp.example/no-url", null, clickLabel
            )
            trackEventUseCase.trackClick(
                clickData
            )
        }
    }
}
