/*
 * Immutable search screen snapshot pairing the screen phase with result articles and the current
 * query.
 */
package com.telravex.android.ui.state.search

import com.telravex.android.domain.model.ArticleListItem

data class SearchUiState(
    val searchScreenState: SearchScreenState = SearchScreenState.Default,
    val searchNews: List<ArticleListItem> = emptyList(),
    val currentQuery: String = ""
)
