/*
 * Immutable UI state for a custom push-topics screen: loading and error flags, the topic list and
 * a permission-dialog flag.
 */
package com.telravex.android.ui.state.alerts

import com.telravex.android.domain.model.config.PushTopicModel

data class AlertsCustomTopicsUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val alertsTopics: List<PushTopicModel> = emptyList(),
    val showPermissionDialog:Boolean = false
)
