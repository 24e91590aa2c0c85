/*
 * Holds a loading flag and three article lists (puzzles, news quizzes, horoscopes), each empty by
 * default.
 */
package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.ArticleListItem

data class FunUiState(
    val isLoading: Boolean = false,
    val puzzlesSection: List<ArticleListItem> = emptyList(),
    val newsQuizzesSection: List<ArticleListItem> = emptyList(),
    val horoscopesSection: List<ArticleListItem> = emptyList()
)
