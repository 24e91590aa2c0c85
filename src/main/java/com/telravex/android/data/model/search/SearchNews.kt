/*
 * Represents one search hit read by Gson, which maps keys such as link and _type onto properties
 * with different names.
 */
package com.telravex.android.data.model.search

import com.google.gson.annotations.SerializedName

data class SearchNews(
    @SerializedName("_id") val id: String?,
    @SerializedName("index") val index: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("link") val url: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("pubdate") val pubDate: String?,
    @SerializedName("pubdateunix") val pubDateUnix: Long?,
    @SerializedName("image") val image: String?,
    @SerializedName("_type") val type: Int?,
    @SerializedName("feedname") val feedName: String?,
    @SerializedName("label") val label: String?,
) {
    /**
     * Multiplies pubDateUnix by 1000, so 1700000000 gives 1700000000000. The safe call yields null
     * when pubDateUnix is null.
     */
    val pubDateTimestamp
        get() = pubDateUnix?.times(1000)
}
