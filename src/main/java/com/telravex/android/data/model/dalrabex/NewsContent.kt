/*
 * Gson target for one section with a label, an id and the NewsItem entries under items.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class NewsContent(
    @SerializedName("label")
    val label: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("items")
    val items: List<NewsItem>
)
