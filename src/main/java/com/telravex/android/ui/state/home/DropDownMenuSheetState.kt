package com.telravex.android.ui.state.home

import com.telravex.android.domain.model.accelerator.Article

import callbacks.ArticleWithTwoParamsCallback

sealed interface DropDownMenuSheetState {

    data class DropDownMenu(
        val analyticsId: String,
        val article: Article
    ) : DropDownMenuSheetState

    /**
     * This does not implement DropDownMenuSheetState. It only groups optional callbacks, and any
     * of them may be null.
     */
    data class ArticleToolsDropDownContent(
        val moreMenuContent: ArticleWithTwoParamsCallback? = null,
        val sendGiftContent: ArticleWithTwoParamsCallback? = null,
        val noRemainingGiftContent: ArticleWithTwoParamsCallback? = null,
        val podcastOptionsContent: ArticleWithTwoParamsCallback? = null
    )
}
