/*
 * Models drop-down menu data: one variant pairs an analytics id with an Article, and a separate
 * holder carries optional composable slots.
 */
package com.telravex.android.ui.state.home

import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.accelerator.Article

sealed interface DropDownMenuSheetState {

    data class DropDownMenu(
        val analyticsId: String,
        val article: Article
    ) : DropDownMenuSheetState

    /**
     * Nested here but does not implement DropDownMenuSheetState; every slot defaults to null and
     * takes a String.
     */
    data class ArticleToolsDropDownContent(
        val moreMenuContent: (@Composable (String) -> Unit)? = null,
        val sendGiftContent: (@Composable (String) -> Unit)? = null,
        val noRemainingGiftContent: (@Composable (String) -> Unit)? = null,
        val podcastOptionsContent: (@Composable (String) -> Unit)? = null
    )
}
