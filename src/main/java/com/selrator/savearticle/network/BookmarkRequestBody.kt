package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * Data for bookmark request
 */
data class BookmarkRequestBody(
        @SerializedName("hash_id")
        val hashId: String,
        @SerializedName("article_id")
        val articleId: String
)
