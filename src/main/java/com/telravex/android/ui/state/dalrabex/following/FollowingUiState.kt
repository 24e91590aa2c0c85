/*
 * Holds an immutable snapshot of a feed of topic articles, with ad banners and ad errors, loading,
 * refresh and error flags, and onboarding, empty-topics and account-dialog flags.
 */
package com.telravex.android.ui.state.dalrabex.following

import ads.AdBanner
import com.telravex.android.domain.model.ArticleListItem

/**
 * The adsViews and adsErrors maps are mutable and keyed by Int; copy() is shallow, so copies of
 * this state share the same map instances.
 */
data class FollowingUiState(
    val topicArticles: List<ArticleListItem> = listOf(),
    val adsViews: MutableMap<Int, AdBanner> = mutableMapOf(),
    val adsErrors: MutableMap<Int, Boolean> = mutableMapOf(),
    val showOnboarding: Boolean = false,
    val showEmptyTopics: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isError: Boolean = false,
    val isUserSubscribed: Boolean = false,
    val rgcgValue: String = "n",
    val isUserLoggedIn: Boolean = false,
    val showCreateAccountDialog: Boolean = false,
)
