/*
 * Drives the puzzles screen by keeping one PuzzlesUiState in a private field, replacing it with a
 * copy on every change and posting that copy to the observable state. Init starts the first load
 * and two collectors: one reloads after a connection refresh if the screen shows an error, and one
 * copies the session and external user id into the state. Loading goes through loadPuzzles, which
 * marks the screen Loading and then starts fetchPuzzles, whose results pick the Default, Empty or
 * Error screen. The URL builders, ad helpers and tracking methods are called from the UI.
 */
package app.article6

import ads.AdBanner
import android.content.Context
import analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.article.mapper.appendQueryParam
import app.environment.AppSettings
import app.paywall.PaywallUseCase
import app.puzzles2.PuzzlesRepository
import app.session2.SessionUseCase
import app.support.encodeUrlComponent
import articles.errorMessage
import articles.isNonEmptyCollection
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzlesModel
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.puzzles.PuzzlesScreenState
import com.telravex.android.ui.state.puzzles.PuzzlesUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import ui.compose.common.createAdView

class PuzzlesViewModel(
    private val environmentManager: AppSettings,
    private val puzzlesUseCase: PuzzlesRepository,
    private val sessionUseCase: SessionUseCase,
    private val paywallUseCase: PaywallUseCase,
    private val trackEventUseCase: AnalyticsTracker,
) : ViewModel() {

    private val _state = MutableLiveData<PuzzlesUiState>()
    val state: LiveData<PuzzlesUiState> = _state

    /**
     * Holds the collection started by the most recent fetchPuzzles, so a new fetch can cancel it
     * first.
     */
    private var syncJob: Job? = null
    /**
     * Accumulates ad load errors by list index; updateAds clears it and setItemError copies it
     * into the state.
     */
    private val itemErrors: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Every change replaces this with a copy and then posts it, so later posts always carry
     * earlier changes.
     */
    private var uiState: PuzzlesUiState = PuzzlesUiState()

    init {
        loadPuzzles()
        viewModelScope.launch {
            environmentManager.fetchSettings().asFlow().collect { state ->
                if (state == RefreshType.CONNECTION) {
                    // Only an error screen is reloaded, so a connection refresh does not disturb
                    // content already shown.
                    if (uiState.puzzlesScreenState is PuzzlesScreenState.Error) {
                        loadPuzzles()
                    }
                }
            }
        }
        viewModelScope.launch {
            // Only react when the logged-in status changes
            val sessionFlow = sessionUseCase.observeUserSession().distinctUntilChangedBy { it.isLoggedIn }
            sessionFlow.collect {

                uiState = uiState.copy(
                    userSession = it,
                    extUserIdValue = sessionUseCase.fetchExtUserId()
                )
                _state.postValue(uiState)
            }
        }
    }

    fun loadPuzzles() {
        viewModelScope.launch {
            uiState = uiState.copy(puzzlesScreenState = PuzzlesScreenState.Loading)
            _state.postValue(uiState)
            fetchPuzzles()
        }
    }

    fun getBaseHttpUrl(): HttpUrl = environmentManager.getBaseUrl().toHttpUrl()

    fun buildGameUrl(gameUrl: String?): String? {
        if (gameUrl == null) return null
        var url = gameUrl
        val baseUrl = getBaseHttpUrl()
        if (!gameUrl.contains(baseUrl.host)) {
            url = "${baseUrl}${gameUrl.removePrefix("/")}"
        }
        return url.appendQueryParam("hashExternal", uiState.extUserIdValue)
    }

    /**
     * A null game URL or headline becomes an empty string before encoding. The route's parameters
     * are the URL, the upper-cased headline and "puzzles", in that order.
     */
    fun buildCardRoute(item: PuzzleItemModel.CardItemModel): String = Destination.ActionBarWebViewContainer.route(
        parameterValue = listOf(
            buildGameUrl(item.gameUrl).orEmpty().encodeUrlComponent(),
            item.headline?.uppercase().orEmpty().encodeUrlComponent(),
            "puzzles",
        ),
    )

    private fun fetchPuzzles() {
        if (syncJob?.isActive == true) {
            syncJob?.cancel()
        }
        syncJob = viewModelScope.launch {
            puzzlesUseCase.getPuzzlesList(
                environmentManager.getOutputType(),
            ).distinctUntilChanged().collect { result ->
                if (result is Result.Success && result.value != null) {
                    val items = result.value?.items
                    // Only a non-empty item list stores the puzzle. An empty or missing list shows
                    // the Empty screen and keeps the previous puzzle value.
                    if (items != null && items.isNonEmptyCollection()) {
                        uiState = uiState.copy(puzzlesScreenState = PuzzlesScreenState.Default, puzzle = result.value)
                    } else {
                        uiState = uiState.copy(puzzlesScreenState = PuzzlesScreenState.Empty)
                    }
                } else {
                    trackEventUseCase.trackScreenView("Puzzles", result.errorMessage() ?: "Failed to sync puzzles")
                    uiState = uiState.copy(puzzlesScreenState = PuzzlesScreenState.Error)
                }

                _state.postValue(uiState)
            }
        }
    }

    fun updateAds(context: Context, newsList: List<PuzzleItemModel>?) {
        itemErrors.clear()

        val map: MutableMap<Int, AdBanner> = mutableMapOf()
        if (newsList != null) {
            // Keys are positions in the full list, not in the ads-only list, so for [card, ad,
            // card, ad] the keys are 1 and 3.
            for (model in newsList.filterIsInstance<PuzzleItemModel.PuzzlesAdItemModel>()) {
                map[newsList.indexOf(model)] = createAdView(context, model.details)
            }
        }

        // New ad views come with an empty error map, because old error indexes no longer match
        // them.
        uiState = uiState.copy(
            adsViews = map,
            adsErrors = mutableMapOf(),
        )
        _state.postValue(uiState)
    }

    fun setItemError(index: Int, isError: Boolean) {
        itemErrors[index] = isError

        uiState = uiState.copy(
            adsErrors = mutableMapOf<Int, Boolean>().apply {
                putAll(itemErrors)
            },
        )
        _state.postValue(uiState)
    }

    fun setCard(item: PuzzleItemModel.CardItemModel) {
        // Stores the card only when the current session is logged out. A null session
        // stores nothing.
        if (uiState.userSession?.isLoggedIn == false) {
            uiState = uiState.copy(
                lastClickedItem = item,
            )
            _state.postValue(uiState)
        }
    }

    fun emitCurrentState() {
        uiState = uiState.copy(
            lastClickedItem = null,
        )
        _state.postValue(uiState)
    }

    /**
     * Posts Default and then Loading. Because of postValue, observers may only see the last of the
     * two.
     */
    fun refreshOnStart() {
        showDefaultState()
        loadPuzzles()
    }

    fun trackSectionView(title: String) {
        viewModelScope.launch {
            // The session id is passed as screenTitle.
            val visitorId = sessionUseCase.getUserSession().id
            trackEventUseCase.trackPageEvent(
                screenTitle = visitorId,
                contentTitle = title,
                url = "/puzzles-and-crosswords",
                contentType = PageViewType.SectionPageType,
                originType = "section",
            )
        }
    }

    fun trackClick(position: Int, sectionCount: Int, clickData: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.trackRecommendationClick(
                position = position,
                totalArticles = sectionCount,
                clickData = clickData,
            )
        }
    }

    fun showDefaultState() {
        uiState = uiState.copy(
            puzzlesScreenState = PuzzlesScreenState.Default,
        )
        _state.postValue(uiState)
    }
}
