package com.telravex.android.data.model.article

import json.JsonKey

/**
 * JsonKey maps the snake_case wire keys onto camelCase properties.
 */
data class ArticlePaywallParamsResponse(
        @field:JsonKey("content_id")
        val contentId: String,
        @field:JsonKey("page_type")
        val pageType: String,
        @field:JsonKey("section")
        val section: String
)
