/*
 * Immutable state of a stock news screen: a loading flag, the section tabs, the selected section
 * (ALL by default), its articles and an optional error message.
 */
package com.telravex.android.ui.state.company

import com.telravex.android.domain.model.ArticleListItem

data class StockNewsUiState(
    val isLoading: Boolean = false,
    val newsSections: List<UiNewsSection> = emptyList(),
    val currentSection: UiNewsSection = UiNewsSection.ALL,
    val articleList: List<ArticleListItem> = emptyList(),
    val error: String? = null
)
