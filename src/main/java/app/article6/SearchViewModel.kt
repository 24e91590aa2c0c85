/*
 * Drives the article search screen. search checks the query, publishes a Loading state, cancels
 * any running search and collects the result flow from SearchUseCase through
 * SearchResultCollector, which turns each result into a Default, Empty or Error state and records
 * analytics. The private state field is the working copy: each change is made with copy and then
 * pushed to uiState, except in updateQuery, which only records the query for a later retrySearch.
 * From construction, RefreshCollector listens to the settings refresh flow and retries the current
 * query when a connection refresh arrives while the screen shows an error.
 */
package app.article6

import analytics.AnalyticsTracker
import app.environment.AppSettings
import app.prefs.cache.PrefsAccessor
import app.search.query.SearchUseCase
import app.session2.SessionUseCase
import articles.errorMessage
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.PageViewType
import com.telravex.android.ui.state.search.SearchScreenState
import com.telravex.android.ui.state.search.SearchUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SearchViewModel(
    private val sessionUseCase: SessionUseCase,
    private val searchUseCase: SearchUseCase,
    private val settingUseCase: PrefsAccessor,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    private val mutableUiState = MutableLiveData<SearchUiState>()
    val uiState: LiveData<SearchUiState> = mutableUiState

    private var state = SearchUiState()

    /**
     * Holds the running collection so that a new search can cancel the previous one before its
     * results overwrite the newer state.
     */
    private var searchJob: Job? = null

    private var isSettingEnabled: Boolean = settingUseCase.isCompactMode()

    init {
        viewModelScope.launch {
            environmentManager.fetchSettings().asFlow().collect(RefreshCollector())
        }
    }

    fun resetResults() {
        // Only the screen state changes here. The query and the earlier results stay in state.
        state = state.copy(searchScreenState = SearchScreenState.Default)
        mutableUiState.value = state
    }

    fun updateQuery(newQuery: String) {
        this.state = state.copy(currentQuery = newQuery)
    }

    fun retrySearch() {
        this.resetResults()
        // Searches state.currentQuery, which updateQuery may have changed without starting a
        // search. A blank query ends in the Empty state.
        search(state.currentQuery)
    }

    fun search(query: String) {
        // A blank query such as "   " trims to length 0, so it skips the use case and shows Empty
        // right away.
        if (query.trim().length > 0) {
            // Old results are cleared before the request, so the Loading screen never shows the
            // previous query's articles.
            state = state.copy(
                searchScreenState = SearchScreenState.Loading,
                searchNews = emptyList(),
                currentQuery = query
            )
            mutableUiState.value = state
            if (searchJob?.isActive == true) {
                searchJob?.cancel()
            }
            searchJob = viewModelScope.launch {
                searchUseCase.searchFlow(query).collect(SearchResultCollector(query))
            }
        } else {
            state = state.copy(
                searchScreenState = SearchScreenState.Empty,
                searchNews = emptyList(),
                currentQuery = query
            )
            mutableUiState.value = state
        }
    }

    fun logSearchEvent(title: String) {
        viewModelScope.launch {
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(
                session.id,
                title,
                "search",
                PageViewType.SectionPageType,
                "search"
            )
        }
    }

    inner class RefreshCollector : FlowCollector<RefreshType?> {

        override suspend fun emit(value: RefreshType?) {
            // A retry happens only when a CONNECTION refresh arrives during an Error state, so
            // other refreshes leave the results alone.
            if (value == RefreshType.CONNECTION
                && state.searchScreenState is SearchScreenState.Error
            ) {
                retrySearch()
            }
        }
    }

    /**
     * The query is captured for each search for analytics, since state.currentQuery can change
     * while results are still arriving.
     */
    inner class SearchResultCollector(private val query: String) : FlowCollector<Result<List<ArticleListItem>?>> {

        override suspend fun emit(value: Result<List<ArticleListItem>?>) {
            when (value) {
                is Result.Success -> {
                    // A null list counts as 0 results for tracking.
                    trackEventUseCase.trackSearchResults(value.value?.size ?: 0, query)
                    if (value.value.isNullOrEmpty()) {
                        state = state.copy(searchScreenState = SearchScreenState.Empty)
                    } else {
                        state = state.copy(
                            searchScreenState = SearchScreenState.Default,
                            searchNews = value.value!!
                        )
                    }
                }
                else -> {
                    // Any result that is not a Success is treated as an error, with a fixed
                    // fallback message when errorMessage returns null.
                    val message = value.errorMessage() ?: "Failed to search articles"
                    trackEventUseCase.trackScreenView(
                        "SearchArticles",
                        message
                    )
                    // Keeps the current searchNews, which search cleared to empty before it
                    // started.
                    state = state.copy(searchScreenState = SearchScreenState.Error)
                }
            }
            // State is published once for each emitted result, after either branch.
            mutableUiState.value = state
        }
    }
}
