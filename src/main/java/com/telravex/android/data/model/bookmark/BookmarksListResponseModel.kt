/*
 * Gson maps the list envelope: total, start and limit are non-null Ints, while items may be null
 * when absent.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarksListResponseModel(
    @SerializedName(value = "total")
    val total: Int,
    @SerializedName(value = "start")
    val start: Int,
    @SerializedName(value = "limit")
    val limit: Int,
    @SerializedName(value = "items")
    val items: List<BookmarkItemResponseModel>?
)
