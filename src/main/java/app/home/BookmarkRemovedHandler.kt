package app.home

import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import kotlinx.coroutines.flow.FlowCollector

class BookmarkRemovedHandler(
    private val viewModel: HomeViewModel,
    private val menu: ArticleToolsSheetState.MoreMenu
) : FlowCollector<Result<*>> {

    override suspend fun emit(result: Result<*>) {
        // A failed removal leaves the checkmark as it was.
        if (result is Result.Success<*>) {
            // Uses the menu captured at construction, replacing whatever moreMenu the current
            // state holds.
            viewModel.uiState =
                viewModel.uiState.copy(
                    articleToolsSheetState = menu.copy(
                        bookmarkUiState = menu.bookmarkUiState.copy(
                            isBookmarked = false
                        )
                    )
                )
            viewModel.uiStatePublisher.value = viewModel.uiState
            viewModel.refreshUserState()
        }
    }
}
