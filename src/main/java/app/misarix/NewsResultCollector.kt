/*
 * Turns each market-news result into news-feed state on the shared view model. A success carrying
 * a non-empty list stores that list with the Default feed state. A failure, a null list or an
 * empty list (for example a success with zero articles) logs a screen-view with the error text or
 * a fallback, then switches the feed to Error.
 */
package app.misarix

import articles.errorMessage
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.ui.state.dalrabex.WatchlistsNewsFeedState
import kotlinx.coroutines.flow.FlowCollector

class NewsResultCollector(private val viewModel: WatchlistsViewModel) : FlowCollector<Result<List<*>?>> {

    override suspend fun emit(marketNewsResult: Result<List<*>?>) {
        val valueTemp = (marketNewsResult as? Result.Success)?.value

        if (valueTemp != null && valueTemp.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            viewModel.uiState = viewModel.uiState.copy(
                newsFeedState = WatchlistsNewsFeedState.Default, newsList = valueTemp as List<ArticleListItem>)

            viewModel.uiStateLiveData.value = viewModel.uiState
            return
        }
        viewModel.trackEventUseCase.trackScreenView(
            "WatchList", marketNewsResult.errorMessage() ?: "Failed to load financial center news")

        viewModel.uiState = viewModel.uiState.copy(newsFeedState = WatchlistsNewsFeedState.Error)
        viewModel.uiStateLiveData.value = viewModel.uiState
    }

}
