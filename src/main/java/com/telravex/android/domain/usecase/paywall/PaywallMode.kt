/*
 * Defines paywall modes that each carry an optional analytics wall type and trace id.
 */
package com.telravex.android.domain.usecase.paywall

import androidx.annotation.Keep

@Keep sealed class PaywallMode(val analyticsWallType: String? = null, val wallTraceId: String? = null) {
    /**
     * Only the trace id is set here, so analyticsWallType stays null.
     */
    class TraceIdOnlyPaywallMode(wallTraceId: String?) : PaywallMode(wallTraceId = wallTraceId)
    class AnalyticsTypePaywallMode(analyticsWallType: String?, wallTraceId: String?) : PaywallMode(analyticsWallType,wallTraceId)
    class TracedPaywallMode(analyticsWallType: String?, wallTraceId: String?) : PaywallMode(analyticsWallType,wallTraceId)
}
