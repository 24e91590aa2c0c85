/*
 * Holds an immutable snapshot of a topic-following screen: loading, saving and error flags,
 * default topic sections, the edited list of followed topics, a search query with its results, and
 * flags for dialogs, prompts and back navigation.
 */
package com.telravex.android.ui.state.dalrabex.following

import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.domain.model.dalrabex.following.TopicSection
import app.article.mapper.UiText

/**
 * Every field has a default, so the no-argument constructor gives the initial state; searchTopics
 * defaults to null, which is distinct from an empty result list.
 */
data class FollowAuthorsAndTopicsUiState(
    val isLoading: Boolean = false,
    val error: UiText? = null,
    val isSaving: Boolean = false,
    val navigateBack: Boolean = false,
    val defaultTopicSections: List<TopicSection> = listOf(),
    val modifiedFollowingTopics: List<TopicModel> = listOf(),
    val searchQuery: String = "",
    val searchTopics: List<TopicModel>? = null,
    val showLeaveConfirmationDialog: Boolean = false,
    val areFollowTopicsUpdated: Boolean = false,
    val hasChanges: Boolean = false,
    val showSavePrompt: Boolean = false,
)
