/*
 * Alerts screen state; defaults select articles, with notifications and the headers flag off.
 */
package com.telravex.android.ui.state.alerts

data class AlertsUiState(
    val isArticleSelected: Boolean = true,
    val areNotificationsEnabled: Boolean = false,
    val useNewHeadersFeatureFlag: Boolean = false
)
