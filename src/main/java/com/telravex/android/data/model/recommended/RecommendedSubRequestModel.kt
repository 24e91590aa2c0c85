package com.telravex.android.data.model.recommended

import fp.c_2

/**
 * Only visitorType and section lack defaults, so every caller must pass them; section may be null.
 * Other fields use the fixed defaults below.
 */
data class RecommendedSubRequestModel(
    @c_2("context") val context: String = "user_reco_hcbcf",
    @c_2("widget_id") val widgetId: String = "recommended-app_financialcentre",
    @c_2("include_read") val includeRead: Boolean = false,
    @c_2("include_content_types") val includeContentTypes: String =
        "wire,news,blog,column,review,gallery,story,article",
    @c_2("last_content_ids") val lastContentIds: String? = "",
    @c_2("limit") val limit: Int = 12,
    @c_2("max_content_age") val maxContentAge: Int = 2419200,
    @c_2("min_content_age") val minContentAge: Int = 61,
    @c_2("platform") val platform: String = "app",
    @c_2("rank") val rank: Int = 1,
    @c_2("visitor_type") val visitorType: String,
    @c_2("section") val section: String?
)
