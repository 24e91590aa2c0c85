/*
 * Builds the screen state for one topic section. Navigation arguments supply the topic and
 * section, the session supplies the subscription flag, and the repository streams the section's
 * articles into a single state flow. Initialisation first marks the state as loading, then
 * collects every result the repository emits. View tracking runs only when trackView is called.
 */
package com.telravex.android.viewmodel.topics

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.topics.TopicsUiState
import environment.EnvironmentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import results.errorMessage
import session.SessionUseCase
import topics.TopicsRepository
import tracking.TrackEventUseCase

class TopicsViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionUseCase: SessionUseCase,
    private val topicsRepository: TopicsRepository,
    private val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    /**
     * A missing argument becomes an empty string rather than failing. The section is also the
     * repository key and the suffix of the tracked URL.
     */
    private val topic: String = savedStateHandle.get<String?>(Destination.TopicsDestination.parameterNameAt(0)) ?: ""
    private val section: String = savedStateHandle.get<String?>(Destination.TopicsDestination.parameterNameAt(1)) ?: ""

    private val mutableUiState = MutableStateFlow(TopicsUiState())
    val uiState: StateFlow<TopicsUiState> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The copy is built from a fresh read and published only if the flow still holds that
            // read. Otherwise the loop rereads, fetching the session again on each retry.
            do {
                val state = mutableUiState.value
                val session = sessionUseCase.getSession()
                val isSubscribed = session.isSubscribed
                val newState = state.copy(
                    isLoading = true,
                    topic = topic,
                    section = section,
                    isSubscribed = isSubscribed
                )
            } while(!mutableUiState.compareAndSet(state, newState))
            // Each emission replaces the list as a whole. A failure yields an empty list with
            // isError true, so stale articles do not stay beside an error.
            topicsRepository.getTopicArticles(section, environmentManager.getEnvironmentValue()).collect { result ->
                val articles = if (result is Result.Success) result.value else listOf()
                val isError = result !is Result.Success
                do {
                    val state = mutableUiState.value
                    val newState = state.copy(
                        isLoading = false,
                        isError = isError,
                        list = articles
                    )
                } while (!mutableUiState.compareAndSet(state, newState))
                if (isError) {
                    trackEventUseCase.showError("Topics", errorMessage(result) ?: "Failed to get topic articles")
                }
            }
        }
    }

    fun trackView() {
        viewModelScope.launch {
            val session = sessionUseCase.getSession()
            // The section is appended with no separator inserted, so any slash between the two has
            // to come from the base URL.
            val url = environmentManager.getBaseUrl() + section
            // The fourth parameter keeps its default value
            trackEventUseCase.trackView(session.id, topic, url, contentType = "section")
        }
    }

}
