/*
 * Holds search-level details that Gson reads from the metadata object; every field is nullable, so
 * a missing key reads as null.
 */
package com.telravex.android.data.model.search

import com.google.gson.annotations.SerializedName

data class SearchMetadata(
    @SerializedName("query") val query: String?,
    @SerializedName("total") val total: Int?,
    @SerializedName("endindex") val endIndex: Int?,
    @SerializedName("correction") val correction: String?,
    @SerializedName("suggest") val suggest: String?,
)
