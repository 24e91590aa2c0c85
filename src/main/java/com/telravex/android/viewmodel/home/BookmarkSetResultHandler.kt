/*
 * Handles the result of adding a bookmark for one more-menu state. A successful result rebuilds
 * the UI state with that menu's isBookmarked set to true, passes it to articles, then re-runs the
 * session check and load.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkSetResultHandler(
    private val viewModel: HomeNewsViewModel,
    private val menu: ArticleToolsSheetState.MoreMenu
) : FlowCollector<Result<Any>> {
    override suspend fun emit(value: Result<Any>) {
        onBookmarkSetResult(value)
    }

    suspend fun onBookmarkSetResult(result: Result<Any>) {
        if (result !is Result.Success) return
        // The menu comes from the one captured at construction, so menu changes made since then
        // are replaced.
        viewModel.currentUiState = viewModel.currentUiState.copy(
            menuState = menu.copy(
                bookmarkUiState = menu.bookmarkUiState.copy(
                    isBookmarked = true
                )
            )
        )
        viewModel.articles.m(viewModel.currentUiState)
        viewModel.checkSessionAndLoad()
    }
}
