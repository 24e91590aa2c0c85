/*
 * Holds the more menu's sheet states; by default the article tools sheet is Hidden and the share
 * sheet is default-constructed.
 */
package com.telravex.android.ui.state.moremenu

import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleToolsSheetState

data class MoreMenuUiState(
    val articleToolsSheetState: ArticleToolsSheetState = ArticleToolsSheetState.Hidden(""),
    val articleShareSheetState: ArticleShareSheetState = ArticleShareSheetState()
)
