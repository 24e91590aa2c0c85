/*
 * Keeps the state of a feed of followed topics and authors in one StateFlow of FollowingUiState,
 * always changed by copying. Two collectors start at construction: session changes set the login
 * and subscription fields, and settings refresh events retry a failed load after a connection
 * refresh. Articles load only through refresh(), and only for a logged-in user. Loading drops
 * empty sections, puts ads between items and sets the onboarding and empty flags. Ad views are
 * built later by prepareAdViews, keyed by list position, with error flags per position from
 * setAdError.
 */
package following

import android.content.Context
import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.environment.AppSettings
import app.session2.SessionUseCase
import articles.errorMessage
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.dalrabex.following.FollowingUiState
import data.ads.AdConfigRepository
import repository.TopicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.compose.common.createAdView

class FollowingViewModel(
    private val followingRepository: TopicRepository,
    private val adsRepository: AdConfigRepository,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * Starts in the loading state, and only refresh() or a finished load clears isLoading.
     */
    private val mutableUiState =
        MutableStateFlow(FollowingUiState(isLoading = true))

    val uiState = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Session emissions that leave getRefreshSessionKey() unchanged are dropped, so the
            // session fields are written only when that key changes.
            sessionUseCase.observeUserSession()
                .distinctUntilChangedBy { it.getRefreshSessionKey() }
                .collect(SessionStateUpdater())
        }

        viewModelScope.launch {
            // The settings LiveData is turned into a flow and collected for as long as
            // viewModelScope lives.
            environmentManager.fetchSettings()
                .asFlow()
                .collect(ConnectionRefreshListener())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the ad views and error flags held in state so they are not kept after the
        // ViewModel ends.
        clearAds()
    }

    /**
     * The ad number becomes the slot key, so each ad in one load gets its own key, with the same
     * fixed targeting map every time.
     */
    private suspend fun fetchAd(key: Int) =
        adsRepository.configureFrontSectionAd(
            key,
            mapOf(
                "adpg" to "following",
                "pp0" to "foryou",
                "pp1" to "following",
            )
        )

    private fun loadFollowingArticles() {
        viewModelScope.launch {
            when (val result = followingRepository.fetchFollowingArticles()) {
                is Result.Success -> {
                    val list = result.value.orEmpty()
                    // Only sections with no articles are removed; every other item type is kept.
                    val filtered = list.filterNot { item ->
                        item is ArticleListItem.ArticlesSectionModel<*> && item.articles.isEmpty()
                    }

                    val itemsToShow = buildList {
                        var adCounter = 0
                        // An ad follows the second item (or a lone first item), then every third item.
                        filtered.forEachIndexed { index, item ->
                            val isLast = index == filtered.lastIndex
                            // For five items the output is i0, i1, ad0, i2, i3, i4, ad1: ads go
                            // after indices 1, 4, 7 and so on. A single item gives i0, ad0, and an
                            // empty list gives no ads.
                            if (index <= 1) {
                                add(item)
                                if (index == 1 || isLast) {
                                    add(fetchAd(adCounter))
                                    // Numbers the ads 0, 1, 2 in the order they are placed.
                                    adCounter += 1
                                }
                            } else {
                                add(item)
                                if ((index - 1) % 3 == 0) {
                                    add(fetchAd(adCounter))
                                    adCounter += 1
                                }
                            }
                        }

                        // If any empty section was removed, a note is added at the very end, after
                        // the last ad.
                        if (list.size != filtered.size) {
                            add(
                                ArticleListItem.ArticleSection(
                                    tag = ArticleListItemTagModel(
                                        null,
                                        "There is no recent content from some of the authors and topics you follow.",
                                        ContentAlignment.Left,
                                        null,
                                    ),
                                )
                            )
                        }
                    }

                    // showOnboarding is set when the repository gave no items at all (null or
                    // empty). showEmptyTopics is set when it gave items but every one was an empty
                    // section.
                    mutableUiState.update {
                        it.copy(
                            topicArticles = itemsToShow,
                            showOnboarding = list.isEmpty(),
                            showEmptyTopics = list.isNotEmpty() && filtered.isEmpty(),
                            isLoading = false,
                            isError = false,
                            )
                    }
                }
                else -> {
                    // A failure records its message, or a default one, as a screen view and leaves
                    // the previous topicArticles in place.
                    val msg = result.errorMessage() ?: "Failed to load following articles"
                    trackEventUseCase.trackScreenView("Following", msg)

                    mutableUiState.update {
                        it.copy(isLoading = false, isError = true)
                    }
                }
            }
        }
    }

    fun prepareAdViews(context: Context, articles: List<ArticleListItem>) {
        if (articles.isEmpty()) return
        // Runs on the main thread because createAdView builds views from the context.
        viewModelScope.launch(Dispatchers.Main) {
            val currentAdsViews = uiState.value.adsViews
            // Error flags are carried over unchanged, so they stay tied to positions from before.
            val currentAdErrors = uiState.value.adsErrors
            // Each ad is keyed by its position in articles, and an existing view at that position
            // is reused. The new map replaces the old one, so views at positions that no longer
            // hold an ad are dropped.
            val adViews = articles.filterIsInstance<ArticleListItem.SectionsAd>().associate { ad ->
                val index = articles.indexOf(ad)
                val adView = currentAdsViews[index]
                    ?: createAdView(context, ad.details)
                index to adView
            }.toMutableMap()
            mutableUiState.update {
                it.copy(adsViews = adViews, adsErrors = currentAdErrors)
            }
        }
    }

    fun setAdError(index: Int, isError: Boolean) {
        // Works on a copy of the current map and sets a single position's flag. Other positions
        // keep their flags.
        val currentErrors = uiState.value.adsErrors.toMutableMap()
        currentErrors[index] = isError
        mutableUiState.update {
            it.copy(
                adsErrors = currentErrors
            )
        }
    }

    fun showRefreshing() {
        mutableUiState.update {
            it.copy(isRefreshing = true)
        }
    }

    fun hideRefreshing() {
        mutableUiState.update {
            it.copy(isRefreshing = false)
        }
    }

    fun onArticleClicked(article: ArticleListItem.ArticleModel, offsetIndex: Int, positionIndex: Int) {
        viewModelScope.launch {
            val data = ClickData(
                "for-you:following",
                article.url,
                article.id,
                article.title
            )
            trackEventUseCase.trackRecommendationClick(offsetIndex, positionIndex, data)
        }
    }

    fun onTopicClicked(item: TopicModel, offsetIndex: Int, positionIndex: Int) {
        viewModelScope.launch {
            // The link is the website base URL followed by the topic's section path. No article id
            // is sent.
            val data = ClickData(
                "for-you:following",
                environmentManager.getWebsiteUrl() + item.topicSectionPath,
                null,
                item.name
            )
            trackEventUseCase.trackRecommendationClick(offsetIndex, positionIndex, data)
        }
    }

    fun refresh() {
        // A logged-out user gets an empty list and no loading state, and nothing is fetched.
        if (uiState.value.isUserLoggedIn) {
            mutableUiState.update {
                // Turns off the pull indicator because the full loading flag takes its place until
                // the load finishes.
                it.copy(isLoading = true, isError = false, isRefreshing = false)
            }
            loadFollowingArticles()
        } else {
            mutableUiState.update { uiState ->
                uiState.copy(topicArticles = emptyList(), isLoading = false, isError = false, isRefreshing = false)
            }
        }
    }

    fun clearAds() {
        mutableUiState.update {
            it.copy(adsViews = mutableMapOf(), adsErrors = mutableMapOf())
        }
    }

    fun trackClick(clickLabel: String) {
        viewModelScope.launch {
            // Sends a fixed URL because a plain click has no page of its own.
            trackEventUseCase.trackClick(
                ClickData(
                    "for-you:following",
                    "app://www.news.example/no-url",
                    null,
                    clickLabel
                )
            )
        }
    }

    private inner class SessionStateUpdater : FlowCollector<UserSessionModel> {
        override suspend fun emit(value: UserSessionModel) {
            updateSession(value)
        }

        private fun updateSession(model: UserSessionModel) {
            val isLoggedIn = model.isLoggedIn
            mutableUiState.update {
                it.copy(
                    isUserSubscribed = model.isSubscribed,
                    rgcgValue = model.userTier.getRgcgValue(),
                    isUserLoggedIn = isLoggedIn
                )
            }
        }
    }

    private inner class ConnectionRefreshListener : FlowCollector<RefreshType?> {
        override suspend fun emit(value: RefreshType?) {
            onRefreshType(value)
        }

        private fun onRefreshType(type: RefreshType?) {
            when (type) {
                RefreshType.CONNECTION -> {
                    // After a connection refresh, the articles reload only if the last load
                    // failed. Other refresh types and null are ignored.
                    if (uiState.value.isError) {
                        refresh()
                    }
                }
                else -> Unit
            }
        }
    }
}
