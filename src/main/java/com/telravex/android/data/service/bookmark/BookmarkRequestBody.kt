/*
 * JSON body used by both the add and the remove bookmark calls. Both ids are required and
 * non-null.
 */
package com.telravex.android.data.service.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkRequestBody(
        @SerializedName("hash_id")
        val hashId: String,
        @SerializedName("article_id") val articleId: String
)
