/*
 * Holds the recommended screen's state in one MutableStateFlow, which the view reads through
 * uiStateFlow and RecommendationsResultHandler writes directly. loadUserData sets Loading, reads
 * the session and token, and starts a collection whose results the handler turns into Content,
 * Empty or Error. From creation it also collects environment changes through RefreshObserver,
 * which calls loadUserData again. Section expansion flags are kept in a private map and copied
 * into the state on each change.
 */
package com.telravex.android.viewmodel.dalrabex

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.dalrabex.RecommendedScreenState
import com.telravex.android.ui.state.dalrabex.RecommendedUiState
import session.SessionUseCase
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import sectionads.SectionAdMapper
import environment.EnvironmentManager
import tracking.TrackEventUseCase
import recommended.RecommendedUseCase
import kotlinx.coroutines.launch

class RecommendedViewModel(private val environmentManager: EnvironmentManager, private val recommendedUseCase: RecommendedUseCase, private val sessionUseCase: SessionUseCase, internal val trackEventUseCase: TrackEventUseCase) : ViewModel() {

    /**
     * This is internal so the handler in this package can write it, and every write goes through
     * update, which applies each copy atomically.
     */
    internal val _uiState: MutableStateFlow<RecommendedUiState> = MutableStateFlow(RecommendedUiState())
    val uiStateFlow = _uiState.asStateFlow()

    // Key: item index, Value: True if section is expanded else False
    private val expandedSections = mutableMapOf<Int, Boolean>()

    init {
        viewModelScope.launch {
            environmentManager.getEnvironmentLiveData().asFlow().collect(RefreshObserver(this@RecommendedViewModel))
        }
    }

    val apiUrl: HttpUrl get() = environmentManager.apiBaseUrl().toHttpUrl()

    private fun fetchRecommendationsFor(userId: String, token: String, accountTypeForAmpli: String?) {
        viewModelScope.launch {
            // Each call launches a new collection and leaves earlier ones running, so more than
            // one may write state.
            recommendedUseCase.getRecommendations(userId, token, accountTypeForAmpli).collect(RecommendationsResultHandler(this@RecommendedViewModel))
        }
    }

    fun updateSectionAds(context: Context, items: List<ArticleListItem>) {
        //Clearing to start fresh
        expandedSections.clear()

        // Keys come from indexOf, which returns the first equal element's position, so an ad at
        // position 3 is stored under key 3.
        val sectionAds = items.filterIsInstance<ArticleListItem.SectionsAd>().associate { items.indexOf(it) to SectionAdMapper.toUiModel(context, it) }

        _uiState.update { it.copy(sectionAds = sectionAds, expandedSections = mutableMapOf()) }
    }

    fun loadUserData() {
        viewModelScope.launch {
            _uiState.update { it.copy(recommendedScreenState = RecommendedScreenState.Loading) }
            val userSession = sessionUseCase.getUserSession()
            val userToken = sessionUseCase.getUserToken()
            // The fetch only launches a coroutine and returns at once, so userSession may be
            // stored before any result arrives.
            fetchRecommendationsFor(userSession.id, userToken, userSession.accountTypeForAmpli())
            _uiState.update { it.copy(userSession = userSession) }
        }
    }

    fun setSectionExpanded(index: Int, isExpanded: Boolean) {
        expandedSections.put(index, isExpanded)
        // A copy is published because putting the same mutated map into the state would make the
        // new state equal to the old one, and StateFlow would not emit.
        _uiState.update { it.copy(expandedSections = LinkedHashMap(expandedSections)) }
    }

    fun trackClick(component: Int, componentType: Int, clickData: ClickData) {
        viewModelScope.launch {
            trackEventUseCase.sendClickEvent(component, componentType, clickData)
        }
    }

}
