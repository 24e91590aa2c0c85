package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case wire keys onto camelCase properties.
 */
data class ArticlePaywallParamsResponse(
        @field:SerializedName("content_id")
        val contentId: String,
        @field:SerializedName("page_type")
        val pageType: String,
        @field:SerializedName("section")
        val section: String
)
