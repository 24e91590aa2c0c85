/*
 * Holds the display state for an article list and publishes it as LiveData, merging session data,
 * section ad views, custom HTML views, expanded flags and playback positions into currentUiState
 * by copy. A session observer started in init keeps the tier and subscription flag current.
 * setSectionsAds and setCustomHtml build views for matching list items, keyed by list position or
 * by a derived key. setExpanded and updatePlaybackPosition record per-position UI state, and the
 * tracking methods forward events to TrackEventUseCase in viewModelScope.
 */
package com.telravex.android.viewmodel.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticlePremiumMediaItem
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleListUiState
import environment.EnvironmentManager
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import session.SessionUseCase
import tracking.TrackEventUseCase
import util.CustomHtmlUtils
import util.EnvironmentFormatter
import views.CustomHtmlViews
import views.SectionsAdViews

class ArticleListViewModel(
    private val trackEventUseCase: TrackEventUseCase,
    private val sessionUseCase: SessionUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    /**
     * Last tier seen from the session. It is null until the first session emission, and
     * userTierCode treats null as anonymous.
     */
    private var userTier: UserTier? = null

    /**
     * Working copy that each update starts from. Every change copies it and hands the result to
     * the LiveData.
     */
    private var currentUiState = ArticleListUiState()
    private val uiStateLiveData: MutableLiveData<ArticleListUiState> =
        MutableLiveData(currentUiState)

    val uiState: LiveData<ArticleListUiState>
        get() = uiStateLiveData

    /**
     * Mutable record of expanded flags by list position. The state only ever receives copies of
     * this map.
     */
    private val expandedStates: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Cache of created custom HTML views by key. Entries are only added, never removed here, so a
     * key keeps its first view across calls.
     */
    private val customHtmlMap: MutableMap<String, Any?> = mutableMapOf()

    init {
        viewModelScope.launch {
            // Only emissions whose refreshSessionKey differs from the previous one get through.
            // Session changes that keep the same key do not update the tier or the subscription
            // flag.
            sessionUseCase.observeSession()
                .distinctUntilChangedBy { it.refreshSessionKey }
                .collect {
                    userTier = it.userTier
                    currentUiState = currentUiState.copy(isSubscribed = it.isSubscribed)
                    uiStateLiveData.m(currentUiState)
                }
        }
    }

    fun currentEnvironment(): String {
        return EnvironmentFormatter.format(environmentManager.environment())
    }

    /**
     * Maps the tier to a one-character code. Both Anonymous and a still-unknown (null) tier give
     * "n".
     */
    fun userTierCode() = when (userTier) {
        UserTier.Anonymous -> "n"
        UserTier.Registered -> "1"
        UserTier.Subscriber -> "2"
        else -> "n"
    }

    fun setSectionsAds(context: Context, newsList: List<ArticleListItem>) {
        // A new ad layout resets expanded flags, both in the private map and in the state's copy.
        expandedStates.clear()
        val sectionsAdsMap = mutableMapOf<Int, Any?>()
        // Positions come from indexOf, which returns the first equal element. Two equal ad items
        // therefore share the first one's index, and the later view replaces the earlier. For
        // distinct items in [article, ad, article, ad], the keys are 1 and 3.
        newsList.filterIsInstance<ArticleListItem.SectionsAd>()
            .forEach { sectionsAd ->
                val position = newsList.indexOf(sectionsAd)
                val adView = SectionsAdViews.create(context, sectionsAd)
                sectionsAdsMap[position] = adView
            }
        currentUiState = currentUiState.copy(
            sectionsAds = sectionsAdsMap,
            expandedStates = mutableMapOf()
        )
        uiStateLiveData.m(currentUiState)
    }

    fun setCustomHtml(newsList: List<ArticleListItem>, context: Context) {
        // Selects containers, timeline packages and articles whose premium media is an HTML item.
        // Each of these gets a key and content from CustomHtmlUtils for its position.
        newsList
            .filter {
                it is ArticleListItem.CustomHtmlContainer
                        || it is ArticleListItem.TimelinePackage
                        || (it is ArticleListItem.ArticleModel && it.premiumMedia is ArticlePremiumMediaItem.ArticlePremiumMediaHtmlItem)
            }
            .forEach { customHtml ->
                val position = newsList.indexOf(customHtml)
                val customHtmlData =
                    CustomHtmlUtils.keyAndContent(customHtml, position)
                val customHtmlKey = customHtmlData.first
                val customHtmlContent = customHtmlData.second.toString()
                // A view is created only for a key that is not yet cached, so calling again with
                // the same list reuses existing views instead of rebuilding them.
                if (!customHtmlMap.containsKey(customHtmlKey)) {
                    val html = htmlWithContent(customHtmlContent)
                    customHtmlMap[customHtmlKey] =
                        CustomHtmlViews.create(
                            context,
                            environmentManager.environment(),
                            html
                        )
                }
            }
        // The state receives the cache map, so it holds every view created so far, including views
        // for items no longer in newsList.
        currentUiState = currentUiState.copy(customHtml = customHtmlMap)
        uiStateLiveData.m(currentUiState)
    }

    fun setExpanded(position: Int, expanded: Boolean) {
        expandedStates[position] = expanded
        // A fresh map is built so the state holds a snapshot that later changes to expandedStates
        // do not alter.
        val updated = mutableMapOf<Int, Boolean>().apply {
            putAll(expandedStates)
        }
        currentUiState = currentUiState.copy(expandedStates = updated)
        uiStateLiveData.m(currentUiState)
    }

    fun trackArticleView(
        currentItemIndex: Int,
        tabId: Long,
        isInitial: Boolean,
        data: ArticleListItem.ArticleModel,
        articlePositionInList: Int,
        scrollPosition: Int,
        source: String
    ) {
        // Launched in viewModelScope, so the caller does not wait and the call is cancelled when
        // the view model is cleared.
        viewModelScope.launch {
            trackEventUseCase.trackArticleView(
                currentItemIndex,
                tabId,
                isInitial,
                data,
                articlePositionInList,
                scrollPosition,
                source
            )
        }
    }

    fun trackArticleEvent(
        currentItemIndex: Int,
        tabId: Long,
        data: ArticleListItem.ArticleModel,
        position1: Int,
        scrollPosition: Int,
        source: String
    ) {
        viewModelScope.launch {
            trackEventUseCase.reportArticleEvent(
                currentItemIndex,
                tabId,
                data,
                position1,
                scrollPosition,
                source
            )
        }
    }

    fun trackClick(itemPosition: Int, sectionPosition: Int, clickData: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.trackClick(
                itemPosition,
                sectionPosition,
                clickData
            )
        }
    }

    /**
     * Toggles playback for index and saves the reached position. If nothing is playing, index
     * starts playing. If index is already playing, position is stored for it and playback stops
     * (null). If another index is playing, position is stored for that one and index becomes the
     * playing one. For example, with 2 playing, calling (5000, 4) sets positions[2] = 5000 and
     * makes 4 the playing index.
     */
    fun updatePlaybackPosition(position: Long, index: Int) {
        // Returns without change if the LiveData holds no value yet.
        val state = uiStateLiveData.value ?: return
        val positions = state.initPlaybackPositions()
        // An index seen for the first time starts at position 0.
        if (!positions.containsKey(index)) positions[index] = 0L
        var newPlayingIndex: Int? = index
        val currentlyPlayingIndex = state.currentlyPlayingIndex
        if (currentlyPlayingIndex == null) {
            newPlayingIndex = index
        } else if (currentlyPlayingIndex == index) {
            positions[index] = position
            newPlayingIndex = null
        } else {
            positions[currentlyPlayingIndex] = position
            newPlayingIndex = index
        }
        currentUiState = currentUiState.copy(
            currentlyPlayingIndex = newPlayingIndex,
            playbackPositions = positions,
        )
        // The published value is copied from the LiveData's current value, while currentUiState
        // receives the same two fields separately.
        uiStateLiveData.o(
            state.copy(
                currentlyPlayingIndex = newPlayingIndex,
                playbackPositions = positions,
            )
        )
    }

    fun clearCurrentlyPlaying() {
        // Clears the playing index only. Saved playback positions are kept.
        val state = uiStateLiveData.value ?: return
        currentUiState = currentUiState.copy(currentlyPlayingIndex = null)
        uiStateLiveData.o(state.copy(currentlyPlayingIndex = null))
    }

    fun htmlWithContent(htmlContent: String): String {
        // Replaces every occurrence of the {content} placeholder in the environment's template
        // with the given content.
        return environmentManager.htmlTemplate().replace("{content}", htmlContent)
    }
}
