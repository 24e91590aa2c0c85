package com.telravex.android.data.model.article

import json.JsonKey

/**
 * forceDisplay is a top-level flag kept separate from api.enabled.
 */
data class ArticlePaywallResponse(
        @field:JsonKey("api")
        val api: ArticlePaywallApiResponse,
        @field:JsonKey("forceDisplay")
        val forceDisplay: Boolean
)
