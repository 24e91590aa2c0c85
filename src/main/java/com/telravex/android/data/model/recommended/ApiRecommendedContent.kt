/*
 * Gson-mapped settings for recommended content, covering context, heading, type filters, limits,
 * content ages, platform, rank, section and widget id. Every parameter has a default, so Kotlin
 * generates a no-argument constructor and fields missing from the JSON keep these defaults.
 */
package com.telravex.android.data.model.recommended

import com.google.gson.annotations.SerializedName

data class ApiRecommendedContent(
        @SerializedName("context")
        val context: String? = null,
        @SerializedName("heading")
        val heading: String? = null,
        @SerializedName("include_read")
        val includeRead: Boolean = false,
        @SerializedName("include_content_types")
        val includeContentTypes: String? = null,
        @SerializedName("last_content_ids")
        val lastContentIds: String? = null,
        @SerializedName("limit")
        val limit: Int = 0,
        @SerializedName("min_content_age")
        val minContentAge: Int = 0,
        @SerializedName("max_content_age")
        val maxContentAge: Int = 0,
        @SerializedName("platform")
        val platform: String? = null,
        @SerializedName("rank")
        val rank: Int = 0,
        @SerializedName("section")
        val section: String? = null,
        @SerializedName("requiresHashId")
        val requiresHashId: Boolean = false,
        @SerializedName("widget_id")
        val widgetId: String? = null
)
