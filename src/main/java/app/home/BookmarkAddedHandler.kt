/*
 * Collects the result of adding a bookmark and, on success, marks the open more-menu sheet as
 * bookmarked, then refreshes user state; a non-success result changes nothing. The new state goes
 * to both uiState and uiStatePublisher so the two hold the same value.
 */
package app.home

import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import kotlinx.coroutines.flow.FlowCollector

class BookmarkAddedHandler(
    private val viewModel: HomeViewModel,
    private val menu: ArticleToolsSheetState.MoreMenu
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        if (result is Result.Success<*>) {
            // A sheet closed or switched to another article meanwhile stays as it is.
            val current = viewModel.uiState.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
            // The article id captured at construction must match the sheet now showing; otherwise
            // only the user state refresh below runs.
            if (current != null && current.article.id == menu.article.id) {
                viewModel.uiState =
                    viewModel.uiState.copy(
                        articleToolsSheetState = current.copy(
                            bookmarkUiState = current.bookmarkUiState.copy(
                                isBookmarked = true
                            )
                        )
                    )
                viewModel.uiStatePublisher.value = viewModel.uiState
            }
            viewModel.refreshUserState()
        }
    }
}
