/*
 * Collects fifteen nullable base URLs in one data class, one for each area such as search,
 * comments, bookmarks, paywall or account deletion.
 */
package com.telravex.android.domain.model.config

/**
 * Generated equality compares all fifteen fields, and any of them may be null.
 */
data class BaseUrls(
        val articles_financial: String?,
        val bookmark: String?,
        val comments: String?,
        val default_topics: String?,
        val delete_account: String?,
        val front_sections: String?,
        val gamservices: String?,
        val paywall: String?,
        val recommended: String?,
        val resizer: String?,
        val search: String?,
        val search_topics: String?,
        val topics: String?,
        val users: String?,
        val ab_testing: String?,
)
