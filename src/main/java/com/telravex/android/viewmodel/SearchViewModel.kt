/*
 * Holds the search screen's state and runs searches. search() sets a Loading state, cancels any
 * running job, and collects the use case's result flow with a SearchResultsCollector that writes
 * results back. uiState is the working copy and mutableState publishes it, so every visible change
 * assigns uiState and then pushes it. The refresh observer started in init calls retrySearch on a
 * CONNECTION refresh.
 */
package com.telravex.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.search.SearchScreenState
import com.telravex.android.ui.state.search.SearchUiState
import environment.EnvironmentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import search.SearchUseCase
import session.SessionUseCase
import setting.SettingUseCase
import tracking.TrackEventUseCase

class SearchViewModel(
    private val sessionUseCase: SessionUseCase,
    private val searchUseCase: SearchUseCase,
    private val settingUseCase: SettingUseCase,
    internal val trackEventUseCase: TrackEventUseCase,
    private val environmentManager: EnvironmentManager
) : ViewModel() {

    /**
     * This is internal so the collector and observer can read and replace it; updateQuery changes
     * it without publishing.
     */
    internal var uiState = SearchUiState()

    internal val mutableState = MutableLiveData<SearchUiState>()
    val liveState: LiveData<SearchUiState> = mutableState

    /**
     * Only the latest search should keep collecting; starting a new search cancels this job if it
     * is still active.
     */
    private var searchJob: Job? = null
    private var textScale: Float = 1.0f
    private var enabledFromSettings = settingUseCase.isEnabled()

    init {
        textScale = settingUseCase.getTextScale()
        viewModelScope.launch {
            environmentManager.refreshEvents().asFlow().collect(RefreshObserver(this@SearchViewModel))
        }
    }
    
    fun resetToDefault() {
        uiState = uiState.copy(searchScreenState = SearchScreenState.Default)
        mutableState.value = uiState
    }
    
    fun updateQuery(newQuery: String) {
        uiState = uiState.copy(currentQuery = newQuery)
    }
    
    fun retrySearch() {
        // Resetting first clears the Error state; a blank currentQuery then ends in the Empty
        // state rather than Loading.
        resetToDefault()
        search(uiState.currentQuery)
    }

    fun search(query: String) {
        // Blank or whitespace-only queries never reach the use case. They show Empty with no
        // results but still store the query.
        if (query.trim().isNotEmpty()) {
            uiState = uiState.copy(
                searchResults = emptyList(),
                searchScreenState = SearchScreenState.Loading,
                currentQuery = query
            )
            mutableState.value = uiState

            searchJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            searchJob = viewModelScope.launch {
                searchUseCase.search(query).collect(SearchResultsCollector(this@SearchViewModel, query))
            }
        } else {
            uiState = uiState.copy(
                searchScreenState = SearchScreenState.Empty,
                searchResults = emptyList(),
                currentQuery = query
            )
            mutableState.value = uiState
        }
    }

    fun trackPageView(title: String) {
        viewModelScope.launch {
            val user = sessionUseCase.getSession()
            trackEventUseCase.trackPageView(user.id, title, "search", PageViewType.SectionPageType, "search")
        }
    }
}
