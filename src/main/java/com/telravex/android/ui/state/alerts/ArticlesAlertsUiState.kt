/*
 * Immutable article-alerts state: loading flag, an integer permission value, whether topics are
 * enabled, the alert list and a permission-dialog flag.
 */
package com.telravex.android.ui.state.alerts

import com.telravex.android.domain.model.alerts.AlertsModel

data class ArticlesAlertsUiState(
    val isLoading: Boolean = false,
    val alertsPermission: Int = 0,
    val hasEnabledTopics: Boolean = false,
    val alertsList: List<AlertsModel> = emptyList(),
    val showPermissionDialog:Boolean = false
)
