package com.telravex.android.data.model.recommended

import fp.c_2

/**
 * Every field has a default, so an instance can be built with no arguments. Absent flags read
 * false, absent numbers read 0, and absent strings stay null.
 */
data class ApiRecommendedContent(
        @c_2("context")
        val context: String? = null,
        @c_2("heading")
        val heading: String? = null,
        @c_2("include_read")
        val includeRead: Boolean = false,
        @c_2("include_content_types")
        val includeContentTypes: String? = null,
        @c_2("last_content_ids")
        val lastContentIds: String? = null,
        @c_2("limit")
        val limit: Int = 0,
        @c_2("min_content_age")
        val minContentAge: Int = 0,
        @c_2("max_content_age")
        val maxContentAge: Int = 0,
        @c_2("platform")
        val platform: String? = null,
        @c_2("rank")
        val rank: Int = 0,
        @c_2("section")
        val section: String? = null,
        @c_2("requiresHashId")
        val requiresHashId: Boolean = false,
        @c_2("widget_id")
        val widgetId: String? = null
)
