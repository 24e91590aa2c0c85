/*
 * Gson maps the body object, renaming canonical_url to canonicalUrl while display_date keeps its
 * JSON name; subheadlines and credits parse into nested models.
 */
package com.telravex.android.data.model.bookmark

import com.google.gson.annotations.SerializedName

data class BookmarkBodyResponseModel(
    @SerializedName(value = "canonical_url")
    val canonicalUrl: String?,
    @SerializedName(value = "display_date")
    val display_date: String?,
    @SerializedName(value = "subheadlines")
    val subheadlines: BookmarkSubheadlinesResponseModel?,
    @SerializedName(value = "credits")
    val credits: BookmarkCreditsResponseModel?
)
