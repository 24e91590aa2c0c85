/*
 * Loads the following feed from a repository, drops empty sections, inserts requested ad slots
 * between the remaining items, and publishes the result through one state flow. Session updates
 * and connection refresh events feed into the same state, and so do the click tracking calls. The
 * UI is expected to call loadArticles first, then pass the resulting list to loadAdViews, which
 * builds views keyed by list position. setAdError records per-position hide flags, and clearing
 * the ViewModel empties both ad maps.
 */
package com.telravex.android.viewmodel.dalrabex.following

import ads.AdsRepository
import adviews.toAdView
import advertising.AdView
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.ContentAlignment
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.ui.state.dalrabex.following.FollowingUiState
import environment.EnvironmentManager
import errors.getErrorMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.FollowingRepository
import session.SessionUseCase
import tracking.TrackEventUseCase

class FollowingViewModel(
    private val followingRepository: FollowingRepository,
    private val adsRepository: AdsRepository,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager,
) : ViewModel() {

    /**
     * Starts in the loading state, so the screen shows progress until the first loadArticles call
     * or a logged-out refresh sets isLoading to false.
     */
    private val mutableUiState = MutableStateFlow(
        FollowingUiState(
            isLoading = true
        )
    )

    val uiState: StateFlow<FollowingUiState> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Session emissions that keep the same refreshSessionKey are skipped, so the
            // subscription, tier and login fields change only when that key changes.
            sessionUseCase.getSession()
                .distinctUntilChangedBy { it.refreshSessionKey }
                .collect { session ->
                    mutableUiState.update {
                        it.copy(
                            isSubscribed = session.isSubscribed,
                            rgcgValue = session.userTier.rgcgValue,
                            isUserLoggedIn = session.isLoggedIn
                        )
                    }
                }
        }

        viewModelScope.launch {
            environmentManager.refreshEvents().asFlow().collect {
                // A connection refresh reloads only when the current state is an error, so a
                // working feed is not refetched when the connection comes back.
                if (it == RefreshType.CONNECTION) {
                    if (uiState.value.isError) {
                        refreshFollowing()
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        clearAds()
    }

    fun loadArticles() {
        viewModelScope.launch {
            when (val articlesResult = followingRepository.getFollowingArticles()) {
                // Any non-success result sets the error flag and keeps the previous articles list,
                // and the failure is tracked with a fallback message when none can be extracted.
                !is Result.Success -> {
                    val errorMessage =
                        getErrorMessage(articlesResult)
                            ?: "Failed to load following articles"
                    trackEventUseCase.trackError("Following", errorMessage)
                    mutableUiState.update {
                        it.copy(
                            isLoading = false,
                            isError = true,
                        )
                    }
                }

                is Result.Success -> {
                    val articles: List<ArticleListItem> =
                        articlesResult.value ?: emptyList()
                    // Only article sections with no articles are removed, and other item types
                    // always pass through.
                    val filteredList = articles.filterNot {
                        it is ArticleListItem.ArticlesSectionModel && it.articles.isEmpty()
                    }
                    // Counts the ads inserted so far, and each requestAds call receives it as the
                    // ad's identifier.
                    var adCounter = 0
                    val articlesWithAds = buildList<ArticleListItem> {
                        filteredList.forEachIndexed { index, articlesSectionModel ->
                            val isLastItem = index == (filteredList.size - 1)
                            when {
                                // Items 0 and 1 come first. An ad follows item 1, or follows item
                                // 0 when it is the only item. Later ads follow indexes 4, 7, 10
                                // and so on. For example, six items give item0, item1, ad0, item2,
                                // item3, item4, ad1, item5.
                                index <= 1 -> {
                                    add(articlesSectionModel)
                                    if (index == 1 || isLastItem) {
                                        add(requestAds(adCounter))
                                        // Increase the AdId only when it's request for an Ad.
                                        adCounter++
                                    }
                                }

                                else -> {
                                    add(articlesSectionModel)
                                    if ((index - 1) % 3 == 0) {
                                        add(requestAds(adCounter))
                                        adCounter++
                                    }
                                }
                            }
                        }

                        // The notice is added only when at least one empty section was dropped,
                        // and it always goes at the end, after any ads.
                        if (articles.size != filteredList.size) {
                            add(
                                ArticleListItem.ArticleSection(
                                    ArticleListItemTagModel(
                                        null,
                                        "There is no recent content from some of the authors and topics you follow.",
                                        ContentAlignment.Left
                                    )
                                )
                            )
                        }
                    }

                    mutableUiState.update {
                        it.copy(
                            articles = articlesWithAds,
                            isEmpty = articles.isEmpty(),
                            isPartial = articles.isNotEmpty() && filteredList.isEmpty(),
                            isLoading = false,
                            isError = false,
                        )
                    }
                }
            }
        }
    }

    /**
     * Ad views are keyed by the ad's position in the given list, so the list must be the same one
     * the UI renders.
     */
    fun loadAdViews(context: Context, articles: List<ArticleListItem>) {
        if (articles.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val map = uiState.value.adsViews

            val result = mutableMapOf<Int, AdView>()
            // indexOf returns the first element equal to the ad, so equal ads share one key. An
            // existing view at the same position is reused instead of being built again, and
            // positions that are absent from this list drop out because the result replaces the
            // whole map.
            articles.filterIsInstance<ArticleListItem.SectionsAd>().forEach { articlesSectionsAd ->
                val index = articles.indexOf(articlesSectionsAd)
                result[index] =
                    map[index] ?: toAdView(context, articlesSectionsAd)
            }
            mutableUiState.update {
                it.copy(adsViews = result)
            }
        }
    }

    /**
     * Copies the current error map, sets the flag for this list position, and writes the copy
     * back, so entries for other positions are kept.
     */
    fun setAdError(index: Int, shouldHide: Boolean) {
        val errorsMap =
            uiState.value.adsErrors.toMutableMap()
        errorsMap[index] = shouldHide

        mutableUiState.update {
            it.copy(
                adsErrors = errorsMap
            )
        }
    }

    fun startRefreshing() {
        mutableUiState.update {
            it.copy(
                isRefreshing = true,
            )
        }
    }

    fun stopRefreshing() {
        mutableUiState.update {
            it.copy(
                isRefreshing = false,
            )
        }
    }

    fun trackArticleClick(
        article: ArticleListItem.ArticleModel,
        sectionIndex: Int,
        itemIndex: Int,
    ) {
        viewModelScope.launch {
            val clickData =
                ClickData("for-you:following", article.url, article.id, article.title)
            trackEventUseCase.trackClick(sectionIndex, itemIndex, clickData)
        }
    }

    fun trackTopicClick(
        topic: TopicModel,
        sectionIndex: Int,
        itemIndex: Int,
    ) {
        viewModelScope.launch {
            val clickData =
                ClickData(
                    "for-you:following",
                    "${environmentManager.getBaseUrl()}${topic.topicSectionPath}",
                    null,
                    topic.name
                )
            trackEventUseCase.trackClick(sectionIndex, itemIndex, clickData)
        }
    }

    fun trackLabelClick(clickLabel: String) {
        viewModelScope.launch {
            val clickData =
                ClickData(
                    "for-you:following",
                    "app://www.newsapp.example/no-url",
                    null,
                    clickLabel
                )
            // Unlike the other two tracking calls, this one uses trackEvent with no section or
            // item position and a fixed placeholder URL.
            trackEventUseCase.trackEvent(clickData)
        }
    }

    fun refreshFollowing() {
        // A logged-out user gets no load. The list is cleared, and the state is not left refreshing.
        if (uiState.value.isUserLoggedIn) {
            mutableUiState.update {
                it.copy(
                    isError = false,
                    isLoading = true,
                    isRefreshing = false,
                )
            }
            // loadArticles runs in its own coroutine, so isLoading stays true here until that load
            // succeeds or fails.
            loadArticles()
        } else {
            mutableUiState.update {
                it.copy(
                    articles = emptyList(),
                    isLoading = false,
                    isError = false,
                    isRefreshing = false,
                )
            }
        }
    }

    /**
     * Called from onCleared, so the ad view and ad error maps do not outlive the ViewModel.
     */
    private fun clearAds() {
        mutableUiState.update {
            it.copy(
                adsViews = emptyMap(),
                adsErrors = emptyMap(),
            )
        }
    }

    private suspend fun requestAds(adCounter: Int): ArticleListItem.SectionsAd {
        // The targeting values are the same for every ad on this screen, so ads differ only by the
        // counter passed in.
        val customTargeting = mapOf(
            "adpg" to "following",
            "pp0" to "foryou",
            "pp1" to "following"
        )

        return adsRepository.requestAd(adCounter, customTargeting)
    }
}
