/*
 * Gson model holding two TopicData lists, read from the JSON keys "authors" and "topics".
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class SearchTopics(
    @SerializedName("authors")
    val authors: List<TopicData>,
    @SerializedName("topics")
    val topics: List<TopicData>
)
