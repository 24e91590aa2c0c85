package com.telravex.android.domain.model.bookmark

import com.telravex.android.domain.model.ArticleListItem

/**
 * Pairs a nullable result flag with a non-null list of articles.
 */
data class BookmarkResultModel(
    val result: Boolean?,
    val newList: List<ArticleListItem.ArticleModel>
)
