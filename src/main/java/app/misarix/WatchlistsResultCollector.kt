/*
 * Maps each watchlist load result onto the view model's state, always clearing the loading flag.
 * On success it sorts the list, replaces the shared watchlist cache with it, clears the
 * expired-session flag and stores the saved filter text. An unauthorized failure marks the session
 * as expired, and any other result opens the error dialog. Both failure paths log a screen-view
 * with the error text or a fallback message.
 */
package app.misarix

import articles.errorMessage
import app.article.mapper.sortWatchlists
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.dalrabex.WatchlistsDialogState
import kotlinx.coroutines.flow.FlowCollector

class WatchlistsResultCollector(private val viewModel: WatchlistsViewModel) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        when (value) {
            is Result.Success -> {
                // A missing saved filter text becomes an empty string.
                val filterText = viewModel.preferencesUseCase.getSavedFilterText() ?: ""
                @Suppress("UNCHECKED_CAST")
                val sortedWatchlists = (value.value as List<WatchlistModel>?).sortWatchlists()
                // onAddToWatchlistClicked reads this cache, so an empty result here sends the user
                // to watchlist creation.
                viewModel.watchlistCacheHolder.replaceAll(sortedWatchlists)
                viewModel.uiState = viewModel.uiState.copy(isLoading = false, watchlists = sortedWatchlists, isExpiredSession = false, disableFilterText = filterText)
                viewModel.uiStateLiveData.value = viewModel.uiState
            }
            is Result.TgamUnauthorizedFailure -> {
                viewModel.trackEventUseCase.trackScreenView(
                    "WatchList", value.errorMessage() ?: "User is not authorized")
                viewModel.uiState = viewModel.uiState.copy(isLoading = false, isExpiredSession = true)
                viewModel.uiStateLiveData.value = viewModel.uiState
            }
            else -> {
                viewModel.trackEventUseCase.trackScreenView(
                    "WatchList", value.errorMessage() ?: "Failed to load user watchlist")
                viewModel.uiState = viewModel.uiState.copy(isLoading = false, isExpiredSession = false, dialogState = WatchlistsDialogState.ErrorDialog)
                viewModel.uiStateLiveData.value = viewModel.uiState
            }
        }
    }

}
