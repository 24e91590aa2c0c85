/*
 * Pairs a paywall mode with the content id, page type and section.
 */
package com.telravex.android.domain.model

data class ArticlePaywall(
    val type: ArticlePaywallMode,
    val contentId: String,
    val pageType: String,
    val section: String)
