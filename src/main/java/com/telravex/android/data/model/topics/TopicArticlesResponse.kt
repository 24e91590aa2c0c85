package com.telravex.android.data.model.topics

import fp.c_2

/**
 * Holds a page of topic articles. topicArticlesList is empty when it is not supplied.
 */
data class TopicArticlesResponse(
    @c_2("total") val total: Int,
    @c_2("nextIndex") val nextIndex: Int,
    @c_2("topics") val topicArticlesList: List<TopicArticles> = emptyList()
)
