/*
 * Pairs an article's paywall type with a nullable trace id, group and reason.
 */
package com.telravex.android.domain.model.paywall

data class ArticlePaywallModel(
        val type: ArticlePaywallType,
        val traceId: String?,
        val group: String? = null,
        val reason: ArticlePaywallReasonModel? = null
)
