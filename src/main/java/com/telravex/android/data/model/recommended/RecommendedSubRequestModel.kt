/*
 * Describes a recommendation request that Gson writes out under the snake_case keys from the
 * annotations, not the Kotlin property names.
 */
package com.telravex.android.data.model.recommended

import com.google.gson.annotations.SerializedName

/**
 * Only visitorType and section lack defaults, so every construction must pass them, and section
 * may be null. includeContentTypes is one comma-separated string, not a list.
 */
data class RecommendedSubRequestModel(
    @SerializedName("context") val context: String = "user_reco_hcbcf",
    @SerializedName("widget_id") val widgetId: String = "recommended-app_financialcentre",
    @SerializedName("include_read") val includeRead: Boolean = false,
    @SerializedName("include_content_types") val includeContentTypes: String =
        "wire,news,blog,column,review,gallery,story,article",
    @SerializedName("last_content_ids") val lastContentIds: String? = "",
    @SerializedName("limit") val limit: Int = 12,
    @SerializedName("max_content_age") val maxContentAge: Int = 2419200,
    @SerializedName("min_content_age") val minContentAge: Int = 61,
    @SerializedName("platform") val platform: String = "app",
    @SerializedName("rank") val rank: Int = 1,
    @SerializedName("visitor_type") val visitorType: String,
    @SerializedName("section") val section: String?
)
