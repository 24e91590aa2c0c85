/*
 * Drives the recommended-articles screen by keeping one immutable UI state in a StateFlow, which
 * every action replaces through update. loadSessionAndRecommended sets Loading, reads the session
 * and starts collecting recommendations. handleResult maps each result to Empty, Content or Error.
 * Settings emissions of type CONNECTION rerun that load, but only while the screen shows Error. Ad
 * views are keyed by article index, and ad failures are tracked in a private map that is copied
 * into the state on each change.
 */
package app.misarix

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.barchart.VisitorRepository
import app.environment.AppSettings
import app.session2.SessionUseCase
import analytics.AnalyticsTracker
import articles.errorMessage
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.dalrabex.RecommendedScreenState
import com.telravex.android.ui.state.dalrabex.RecommendedUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import ui.compose.common.createAdView

class RecommendedViewModel(
    private val environmentManager: AppSettings,
    private val recommendedUseCase: VisitorRepository,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
) : ViewModel() {

    private val _uiState = MutableStateFlow(RecommendedUiState())
    val uiStateFlow: StateFlow<RecommendedUiState> = _uiState.asStateFlow()

    /**
     * Ad error flags keyed by article index. The map is copied on every write, so the state never
     * holds this mutable instance.
     */
    private val errorStates = mutableMapOf<Int, Boolean>()

    init {
        // Retry loading when the connection comes back after an error.
        viewModelScope.launch {
            // Values from the settings LiveData are read as a flow, and nulls are dropped before
            // they reach handleRefresh. Collection lasts for the life of viewModelScope.
            environmentManager.fetchSettings().asFlow().filterNotNull().collect { refreshType ->
                handleRefresh(refreshType)
            }
        }
    }

    fun getEndpointUrl() = environmentManager.getWebsiteUrl().toHttpUrl()

    fun loadRecommended(
        userId: String?,
        accessToken: String,
        accountType: String,
    ) {
        viewModelScope.launch {
            // Each call launches a separate collection, so repeated calls leave several collectors
            // all writing to the same state.
            recommendedUseCase.getRecommendations(userId, accessToken, accountType).collect { result ->
                handleResult(result)
            }
        }
    }

    fun updateSectionAds(context: Context, articles: List<ArticleListItem>) {
        // Errors from a previous article list would otherwise stay attached to indices that now
        // hold different items.
        errorStates.clear()
        val ads =
            articles.filterIsInstance<ArticleListItem.SectionsAd>()
                .associate { ad ->
                    articles.indexOf(ad) to
                            createAdView(context, ad.details)
                }
        _uiState.update {
            it.copy(
                adsViews = ads.toMutableMap(),
                adsErrors = mutableMapOf()
            )
        }
    }

    fun loadSessionAndRecommended() {
        viewModelScope.launch {
            _uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Loading) }
            val userSession = sessionUseCase.getUserSession()
            // A missing session id becomes an empty token instead of aborting the load.
            val token = sessionUseCase.getSessionId().orEmpty()
            // loadRecommended starts its own coroutine, so the session is stored in the state
            // right away, usually before any result arrives.
            loadRecommended(userSession.id, token, userSession.accountTypeForAmpli())

            _uiState.update { it.copy(userSession = userSession) }
        }
    }

    fun setErrorState(index: Int, isError: Boolean) {
        errorStates[index] = isError
        _uiState.update { it.copy(adsErrors = errorStates.toMutableMap()) }
    }

    private suspend fun handleResult(
        result: com.telravex.android.domain.model.Result<List<*>>,
    ) {
        if (result is Result.Success) {
            // A null or empty list counts as Empty rather than Content.
            if (result.value.isNullOrEmpty()) {
                _uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Empty) }
            } else {
                _uiState.update {
                    it.copy(
                        recommendedScreenState = RecommendedScreenState.Content,
                        recommendedContent = result.value as? List<ArticleListItem> ?: emptyList(),
                    )
                }
            }
        } else {
            // Failures fall back to a fixed message, are reported as a screen-view event, and
            // leave the state in Error, which handleRefresh checks before retrying.
            val errorText = result.errorMessage() ?: "Failed to get recommended articles"
            trackEventUseCase.trackScreenView("Recommended", errorText)
            _uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Error) }
        }
    }

    private fun handleRefresh(refreshType: RefreshType) {
        // Every other refresh type is ignored, as are connection refreshes while loading or
        // showing content.
        if (refreshType == RefreshType.CONNECTION &&
            uiStateFlow.value.recommendedScreenState is RecommendedScreenState.Error
        ) {
            loadSessionAndRecommended()
        }
    }

    fun trackClick(
        index: Int,
        position: Int,
        clickData: ClickData,
    ) {
        // Tracking is tied to viewModelScope and is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            trackEventUseCase.trackRecommendationClick(index, position, clickData)
        }
    }
}
