/*
 * Holds a Gson-mapped list of topic articles together with the integer total and nextIndex fields.
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class TopicArticlesResponse(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("nextIndex") val nextIndex: Int = 0,
    @SerializedName("topics") val topicArticlesList: List<TopicArticles> = emptyList()
)
