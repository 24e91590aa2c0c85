/*
 * Immutable flags for alerts settings: loading, stock loading, login, error, and whether
 * breaking-news and stock alerts are active.
 */
package com.telravex.android.ui.state.alerts

data class AlertsSettingsUiState(
    val isLoading: Boolean = false,
    val isStockLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isError: Boolean = false,
    val breakingNewsActive: Boolean = false,
    val stockAlertsActive: Boolean = false
)
