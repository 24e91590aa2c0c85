/*
 * Immutable snapshot of the topics screen: loading and error flags, heading, section path,
 * articles and subscription flag, plus states for the tools sheet, share sheet and dialog. Being a
 * data class, copy() can change chosen fields and keep the rest.
 */
package com.telravex.android.ui.state.topics

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleToolsSheetState

data class TopicsUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val title: String = "",
    val topicSectionPath: String = "",
    val articles: List<ArticleListItem> = emptyList(),
    val isUserSubscribed: Boolean = false,

    val articleToolsSheetState: ArticleToolsSheetState = ArticleToolsSheetState.Hidden(""),
    val articleShareSheetState: ArticleShareSheetState = ArticleShareSheetState(),
    val dialogState: TopicsScreenDialogState = TopicsScreenDialogState.NoDialog,
)
