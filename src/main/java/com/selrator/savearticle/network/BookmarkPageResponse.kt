/*
 * Gson model of one paged response. Any of its counts or items may be null when the key is
 * missing.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class BookmarkPageResponse(
        @SerializedName("total")
        var total: Int?,
        @SerializedName("start")
        var start: Int?,
        @SerializedName("limit")
        var limit: Int?,
        @SerializedName("items")
        val items: List<BookmarkItem>?
)
