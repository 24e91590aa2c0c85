/*
 * Backs a screen where the user edits which topics and authors they follow. All state lives in one
 * MutableStateFlow that is exposed read-only. Startup loads the followed list into
 * modifiedFollowingTopics, a local working copy, and then loads the default sections. toggleTopic
 * edits only that copy. onBack and saveChanges fetch the followed list again and compare it with
 * the copy, and saveChanges sends one follow or unfollow call for each difference. Search runs as
 * a single cancellable job, so only the newest query's result lands in state.
 */
package com.telravex.android.viewmodel.dalrabex.following

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsTracker
import app.article.mapper.UiText
import app.environment.AppSettings
import app.session2.SessionUseCase
import app.util.buildSectionUrl
import articles.errorMessage
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.ui.state.dalrabex.following.FollowAuthorsAndTopicsUiState
import com.telravex.headliner.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.TopicRepository

class FollowAuthorsAndTopicsViewModel(
    private val followingRepository: TopicRepository,
    private val sessionUseCase: SessionUseCase,
    private val trackEventUseCase: AnalyticsTracker,
    private val environmentManager: AppSettings
) : ViewModel() {

    /**
     * Keeps the last search coroutine so that onQueryChanged can cancel it before it starts
     * another one.
     */
    private var searchJob: Job? = null
    private val uiState = MutableStateFlow(FollowAuthorsAndTopicsUiState())
    val state: StateFlow<FollowAuthorsAndTopicsUiState> = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val followedTopics = fetchFollowedTopics()
            // The working copy starts equal to the fetched list, so the later equality checks find
            // no changes until the user toggles something.
            uiState.update { it.copy(isLoading = true, error = null, modifiedFollowingTopics = followedTopics) }
            val listResult = followingRepository.loadDefaultTopics()
            // the failure is logged on every update attempt
            uiState.update {
                val errorMessage = if (listResult is Result.Success<*>) {
                    null
                } else {
                    trackEventUseCase.trackError("FollowAuthorsAndTopics", listResult.errorMessage() ?: "Failed to get default topics", null)
                    UiText.StringResource(R.string.text_general_connection_error)
                }
                it.copy(
                    isLoading = false,
                    error = errorMessage,
                    defaultTopicSections = if (listResult is Result.Success) listResult.value ?: listOf() else listOf()
                )
            }
        }
    }

    /**
     * Any result other than Success becomes an empty list, so a failed fetch looks the same as
     * following nothing.
     */
    private suspend fun fetchFollowedTopics(): List<TopicModel> {
        val pushLocalTopicsResult = followingRepository.loadFollowedTopics()
        return if (pushLocalTopicsResult is Result.Success) pushLocalTopicsResult.value ?: listOf() else listOf()
    }

    private fun trackClick(location: String, action: String) {
        viewModelScope.launch {
            // Every click is sent with the same fixed URL and a null third field, and differs only
            // by location and action.
            trackEventUseCase.trackClick(ClickData(location, "app://www.newspaper.example/no-url", null, action))
        }
    }
    fun buildTopicsPath(): String = buildSectionUrl(environmentManager.getWebsiteUrl(), "FOR-YOU/FOLLOWING/TOPICS")
    fun onBack() {
        trackClick("main menu", "Back")
        // The click is tracked before this check, so a back press during saving is still recorded.
        if (state.value.isSaving) {
            return
        }

        viewModelScope.launch {
            with(state.value) {
                val localTopics = modifiedFollowingTopics
                // getting the latest list of followed topics
                val followedTopics = fetchFollowedTopics()
                // List equality depends on order. With [A,B] followed, unfollowing B and then
                // following it again gives [B,A], which is not equal to [A,B], so the dialog still
                // appears.
                if (followedTopics == localTopics) {
                    uiState.update { it.copy(isSaving = true) }
                    return@launch
                }
                // When the lists differ, the dialog is shown and nothing is saved or discarded
                // here.
                uiState.update { it.copy(showLeaveConfirmationDialog = true) }
            }
        }
    }

    fun toggleTopic(topic: TopicModel) {
        val modifiedFollowingTopics = state.value.modifiedFollowingTopics.toMutableList()
        if (modifiedFollowingTopics.contains(topic)) {
            trackClick("for-you:following:topics", "Unfollow ${topic.slug}")
            modifiedFollowingTopics.remove(topic)
        } else {
            trackClick("for-you:following:topics", "Follow ${topic.slug}")
            // New follows are inserted at the front, so the most recent toggle is listed first.
            modifiedFollowingTopics.add(0, topic)
        }
        uiState.update { it.copy(modifiedFollowingTopics = modifiedFollowingTopics) }
    }

    /**
     * Only hides the dialog, and the edited working copy is kept.
     */
    fun discardChanges() {
        uiState.update { it.copy(showLeaveConfirmationDialog = false) }
    }

    fun setSaving() { uiState.update { it.copy(isSaving = true, showLeaveConfirmationDialog = false) } }

    fun saveChanges() {
        trackClick("main menu", "Save")
        // A call that fails shows the connection error, and the screen is not left as if saved.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> uiState.update { it.copy(error = UiText.StringResource(R.string.text_general_connection_error)) } }) {
            with(state.value) {
                val localTopics = modifiedFollowingTopics
                // getting the latest list of followed topics
                val followedTopics = fetchFollowedTopics()
                // Same early exit as onBack: nothing is sent when the working copy matches the
                // freshly fetched list.
                if (followedTopics == localTopics) {
                    uiState.update { it.copy(isSaving = true) }
                    return@launch
                }

                // These flags are set before any network call, so the prompt is visible while the
                // calls run.
                uiState.update { it.copy(hasChanges = true, showSavePrompt = true) }

                // Differences are found by membership, not position. For example, followed [A,B]
                // against local [C,A] gives toFollow [C] and toUnfollow [B].
                val toFollow = localTopics.filter { !followedTopics.contains(it) }
                val toUnfollow = followedTopics.filter { !localTopics.contains(it) }

                // Calls run one after another; isSaving is set only once every call has returned.
                toFollow.forEach {
                    // isAuthorTopic chooses between the author and topic repository calls, both
                    // here and for unfollowing.
                    if (it.isAuthorTopic) {
                        followingRepository.followAuthor(it)
                    } else {
                        followingRepository.followTopic(it)
                    }
                }

                toUnfollow.forEach {
                    if (it.isAuthorTopic) {
                        followingRepository.unfollowAuthor(it)
                    } else {
                        followingRepository.unfollowTopic(it)
                    }
                }
                uiState.update { it.copy(hasChanges = false, isSaving = true) }
            }
        }
    }

    fun onQueryChanged(newQuery: String) {
        uiState.update { it.copy(searchQuery = newQuery) }

        // Any search still running is cancelled, so a slower earlier query should not replace the
        // newer results.
        searchJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        // The search starts at three characters: "ab" clears the results, and "abc" starts a
        // search. Setting null first keeps a search in progress distinct from an empty result.
        if (newQuery.length > 2) {
            uiState.update { it.copy(searchTopics = null) }
            searchJob = viewModelScope.launch {
                val searchResults = followingRepository.searchTopics(newQuery)
                uiState.update {
                    it.copy(
                        searchTopics = if (searchResults is Result.Success) searchResults.value
                            ?: listOf() else listOf()
                    )
                }
            }
        } else {
            // queries of up to two characters clear the results
            uiState.update { it.copy(searchTopics = listOf()) }
        }
    }

    fun clearSearch() {
        trackClick("main menu", "Clear")
        // Resets the query and the results but does not touch searchJob.
        uiState.update { it.copy(searchQuery = "", searchTopics = listOf()) }
    }

    /**
     * Records only a fixed "Search" click, and the query is not sent.
     */
    fun trackSearch(query: String) {
        trackClick("for-you:following:topics", "Search")
    }

    fun trackFollowView() {
        viewModelScope.launch {
            // The session is fetched first because its id is needed for the page event, which uses
            // the followed-topics URL from buildTopicsPath.
            val session = sessionUseCase.getUserSession()
            trackEventUseCase.trackPageEvent(session.id, "Follow authors and topics", buildTopicsPath(),
                originType = "section")
        }
    }
}
