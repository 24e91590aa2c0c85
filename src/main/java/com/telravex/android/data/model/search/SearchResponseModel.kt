/*
 * Wraps a whole search response; Gson fills metadata, related strings and SearchNews items, and
 * any of them may be null.
 */
package com.telravex.android.data.model.search

import com.google.gson.annotations.SerializedName

data class SearchResponseModel(
    @SerializedName("metadata") val metadata: SearchMetadata?,
    @SerializedName("related") val related: List<String>?,
    @SerializedName("items") val items: List<SearchNews>?,
)
