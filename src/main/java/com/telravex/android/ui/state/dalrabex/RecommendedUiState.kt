/*
 * Recommended screen state: optional session, load state, articles, and ad banners and ad error
 * flags keyed by Int.
 */
package com.telravex.android.ui.state.dalrabex

import ads.AdBanner
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.session.UserSessionModel

/**
 * Starts in Loading with nothing loaded, and copy() reuses the same ad maps rather than new ones.
 */
data class RecommendedUiState(
    val userSession: UserSessionModel? = null,
    val adsViews: MutableMap<Int, AdBanner> = mutableMapOf(),
    val adsErrors: MutableMap<Int, Boolean> = mutableMapOf(),
    val recommendedScreenState: RecommendedScreenState = RecommendedScreenState.Loading,
    val recommendedContent: List<ArticleListItem> = listOf()
)
