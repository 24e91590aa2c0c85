package com.telravex.android.viewmodel

import com.telravex.android.domain.usecase.paywall.PaywallMode

// Tracks the paywall shown for the given mode, if it has an analytics wall type.
class PaywallAnalyticsTracker(
    private val mode: PaywallMode,
    private val viewModel: ArticleViewModel,
) {
    fun track() {
        val wallType = mode.analyticsWallType
        // Modes without an analytics wall type are never tracked.
        if (wallType != null) {
            viewModel.trackPayWall(wallType, mode.wallTraceId)
        }
    }
}
