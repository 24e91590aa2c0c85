/*
 * Gson reads the subheadlines object's basic key, null when missing.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkSubheadlinesResponseModel(
    @SerializedName(value = "basic")
    val basic: String?
)
