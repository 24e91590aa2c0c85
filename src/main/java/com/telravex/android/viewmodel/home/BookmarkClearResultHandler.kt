/*
 * Handles the result of removing a bookmark for one more-menu state. A successful result rebuilds
 * the UI state with that menu's isBookmarked set to false, passes it to articles, then re-runs the
 * session check and load.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkClearResultHandler(
    private val viewModel: HomeNewsViewModel,
    private val menu: ArticleToolsSheetState.MoreMenu
) : FlowCollector<Result<Any>> {
    override suspend fun emit(value: Result<Any>) {
        onBookmarkClearResult(value)
    }

    suspend fun onBookmarkClearResult(result: Result<Any>) {
        if (result !is Result.Success) return
        // The menu comes from the one captured at construction, so menu changes made since then
        // are replaced.
        viewModel.currentUiState = viewModel.currentUiState.copy(
            menuState = menu.copy(
                bookmarkUiState = menu.bookmarkUiState.copy(
                    isBookmarked = false
                )
            )
        )
        viewModel.articles.m(viewModel.currentUiState)
        viewModel.checkSessionAndLoad()
    }
}
