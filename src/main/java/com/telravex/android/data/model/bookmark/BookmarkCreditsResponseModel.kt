/*
 * Gson parses the by array into BookmarkAuthorsResponseModel entries, or null if missing.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkCreditsResponseModel(
    @SerializedName(value = "by")
    val by: List<BookmarkAuthorsResponseModel>?
)
