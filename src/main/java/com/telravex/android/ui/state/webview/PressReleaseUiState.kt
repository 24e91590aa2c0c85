package com.telravex.android.ui.state.webview

import com.telravex.android.domain.model.ArticleListItem

/**
 * The press release screen: a spinner while loading, then the article, or the error screen when
 * loading ends with none.
 */
data class PressReleaseUiState(
    val isLoading: Boolean = false,
    val article: ArticleListItem.ArticleModel? = null,
)
