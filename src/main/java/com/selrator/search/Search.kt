/*
 * Maps a search response: "numFound" to total and "documents" to the list of hits.
 */
package com.selrator.search

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("numFound")
    var total: Int,
    @SerializedName("documents")
    var items: List<Document>?
)
