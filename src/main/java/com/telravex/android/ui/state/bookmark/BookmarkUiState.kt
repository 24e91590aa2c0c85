/*
 * Immutable snapshot of the bookmark screen whose defaults (Default mode, no bookmarks, flag off)
 * let it be built with no arguments.
 */
package com.telravex.android.ui.state.bookmark

import com.telravex.android.domain.model.ArticleListItem

data class BookmarkUiState(
    val bookmarkScreenState: BookmarkScreenState = BookmarkScreenState.Default,
    val bookmarks: List<ArticleListItem.ArticleModel> = emptyList(),
    val useNewHeadersFeatureFlag: Boolean = false
)
