/*
 * Top-level paywall payload: the api block with its flag and params, plus forceDisplay.
 */
package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName

data class ArticlePaywallResponse(
        @field:SerializedName("api")
        val api: ArticlePaywallApiResponse,
        @field:SerializedName("forceDisplay")
        val forceDisplay: Boolean
)
