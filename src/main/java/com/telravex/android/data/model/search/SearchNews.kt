package com.telravex.android.data.model.search

import fp.c_2

data class SearchNews(
    @c_2("_id") val id: String?,
    @c_2("index") val index: Int?,
    @c_2("title") val title: String?,
    @c_2("link") val url: String?,
    @c_2("description") val description: String?,
    @c_2("pubdate") val pubDate: String?,
    @c_2("pubdateunix") val pubDateUnix: Long?,
    @c_2("image") val image: String?,
    @c_2("_type") val type: Int?,
    @c_2("feedname") val feedName: String?,
    @c_2("label") val label: String?,
) {
    /**
     * Multiplies pubDateUnix by 1000, e.g. 1700000000 gives 1700000000000; stays null when
     * pubDateUnix is null.
     */
    val pubDateTimestamp
        get() = pubDateUnix?.times(1000)
}
