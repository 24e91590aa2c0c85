/*
 * Gson model of the paywall's api block: an enabled flag plus content, page and section params.
 */
package com.telravex.android.data.model.article

import com.google.gson.annotations.SerializedName

data class ArticlePaywallApiResponse(
        @field:SerializedName("enabled")
        val enabled: Boolean,
        @field:SerializedName("params")
        val params: ArticlePaywallParamsResponse
)
