package app.home

import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import kotlinx.coroutines.flow.FlowCollector

class BookmarkAddedHandler(
    private val viewModel: HomeViewModel,
    private val menu: ArticleToolsSheetState.MoreMenu
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        // A failed add changes nothing, so the checkmark keeps its old value.
        if (result is Result.Success<*>) {
            // Starts from the menu captured at construction rather than the current moreMenu.
            viewModel.uiState =
                viewModel.uiState.copy(
                    articleToolsSheetState = menu.copy(
                        bookmarkUiState = menu.bookmarkUiState.copy(
                            isBookmarked = true
                        )
                    )
                )
            viewModel.uiStatePublisher.value = viewModel.uiState
            viewModel.refreshUserState()
        }
    }
}
