package com.telravex.android.data.model.article

import json.JsonKey

/**
 * Both fields lack defaults, so every instance needs enabled and params.
 */
data class ArticlePaywallApiResponse(
        @field:JsonKey("enabled")
        val enabled: Boolean,
        @field:JsonKey("params")
        val params: ArticlePaywallParamsResponse
)
