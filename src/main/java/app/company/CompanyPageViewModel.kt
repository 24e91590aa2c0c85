package app.company

import articles.errorMessage
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.dalrabex.company.NewsSection
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.ui.state.company.CompanyPageDialogsState
import com.telravex.android.ui.state.company.UiNewsSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector

class CompanyPageViewModel {

    private suspend fun CoroutineScope.loadNews(
        currentSection: UiNewsSection,
        symbol: String,
        symbolQuery: String
    ) {
        // The top story is requested only for the ALL tab. It runs alongside the section fetch, so
        // both requests are in flight before either is awaited.
        val topDeferred =
            if (currentSection == UiNewsSection.ALL) {
                async { newsUseCase.getTopAppCompanyNews(symbol) }
            }
            else { null }

        val sectionDeferred =
            async {
                val section = when (currentSection) {
                    UiNewsSection.ALL -> NewsSection.ALL
                    UiNewsSection.GLOBE -> NewsSection.GLOBE
                    UiNewsSection.ANALYSIS -> NewsSection.ANALYSIS
                    UiNewsSection.PRESS -> NewsSection.PRESS
                }
                barchartUseCase.fetchNews(section, symbolQuery)
            }

        val topResult = topDeferred?.await()
        val sectionResult = sectionDeferred.await()

        // The top story, when present, always comes first, ahead of the section items.
        val items = buildList {
            if (topResult is Result.Success<*>) {
                (topResult.value as ArticleListItem.ArticleModel?)?.let { add(it) }
            }

            if (sectionResult is Result.Success<*>) {
                (sectionResult.value as List<ArticleListItem>?)?.let { addAll(it) }
            }
        }

        // An error is shown only when the section fetch failed and the top story either failed or
        // was never requested. A failed section with a successful top story shows that single
        // story and no error.
        val errorMessage =
            if (sectionResult is Result.Failure &&
                (topResult == null || topResult is Result.Failure)
            ) {
                // Falls back to the top-story failure message, then to a fixed offline hint, when
                // the section failure carries no message.
                sectionResult.msg ?: (topResult as? Result.Failure)?.msg ?: "Please go online to view news stories."
            }
            else if (items.isEmpty()) {
                "No news stories found."
            }
            else {
                null
            }

        // Loading ends whatever the outcome, and every section tab stays offered.
        stockNewsState = stockNewsState.copy(
            items = items,
            errorMessage = errorMessage,
            newsSections = UiNewsSection.entries,
            isLoading = false
        )

        // pageState holds its own copy of the news state, so it must be rebuilt after
        // stockNewsState changes, or observers keep seeing the old news.
        pageState = pageState.copy(newsState = stockNewsState)
        pageStateLiveData.value = pageState
    }

    private class StockAlertResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<Result> {

        override suspend fun emit(result: Result) =
            handleResult(result)

        private suspend fun handleResult(
            result: Result
        ) {
            // Both success and failure switch off the stock alert UI. Only a failure is tracked
            // and flags isError.
            if (result is Result.Success<*>) {
                viewModel.pageState =
                    viewModel.pageState.copy(
                        enableStockAlertUI = false
                    )
                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

            // Uses a fixed message when the result carries no error text of its own.
            val errorMessage =
                result.errorMessage()
                    ?: "Failed to create stock alert"

            viewModel.trackEventUseCase
                .trackScreenView("StockProfile", errorMessage)

            viewModel.pageState =
                viewModel.pageState.copy(
                    enableStockAlertUI = false,
                    isError = true
                )
            viewModel.pageStateLiveData.value = viewModel.pageState
        }
    }

    private class WatchlistResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<Result> {

        override suspend fun emit(result: Result) =
            handleResult(result)

        private suspend fun handleResult(
            result: Result
        ) {
            if (result is Result.Success<*>) {

                // The watchlists are applied before the copy, because the new state reads
                // viewModel.watchlists.
                viewModel.applyWatchlists(
                    result.value as List<WatchlistModel>
                )

                viewModel.pageState =
                    viewModel.pageState.copy(
                        enableStockAlertUI = false,
                        isError = false,
                        isUnauthorized = false,
                        watchlist = viewModel.watchlists
                    )

                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

            // An unauthorized result is kept apart from a general error: isError stays false so
            // the UI can react to the sign-in state on its own.
            if (result is Result.TgamUnauthorizedFailure) {

                val message =
                    result.errorMessage()
                        ?: "GetWatchlist - User is not authorized"

                viewModel.trackEventUseCase
                    .trackScreenView("StockProfile", message)

                viewModel.pageState =
                    viewModel.pageState.copy(
                        enableStockAlertUI = false,
                        isError = false,
                        isUnauthorized = true
                    )

                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

            val errorMessage =
                result.errorMessage()
                    ?: "Failed to load user watchlist"

            viewModel.trackEventUseCase
                .trackScreenView("StockProfile", errorMessage)

            viewModel.pageState =
                viewModel.pageState.copy(
                    enableStockAlertUI = false,
                    isError = true,
                    isUnauthorized = false
                )

            viewModel.pageStateLiveData.value = viewModel.pageState
        }
    }

    private class SubscriptionResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<UserSessionModel> {

        override suspend fun emit(user: UserSessionModel) =
            handleSession(user)

        private suspend fun handleSession(
            user: UserSessionModel
        ) {
            // A logged-in user gets onUserLoggedIn before the views are initialised, and any open
            // dialog is cleared.
            if (user.isLoggedIn()) {
                viewModel.onUserLoggedIn()

                viewModel.pageState =
                    viewModel.pageState.copy(
                        initialiseViews = true,
                        stockProfileDialogState =
                            CompanyPageDialogsState.CompanyPageNoDialog
                    )

                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

            // A user who is not logged in sees the subscription dialog only when a subscription is
            // found.
            val isSubscribed =
                viewModel.subscriptionUseCase.isSubscribed()

            viewModel.pageState =
                viewModel.pageState.copy(
                    stockProfileDialogState =
                        if (isSubscribed)
                            CompanyPageDialogsState.SubscriptionFoundDialog
                        else
                            CompanyPageDialogsState.CompanyPageNoDialog
                )

            viewModel.pageStateLiveData.value = viewModel.pageState
        }
    }

    private class SaveSymbolResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<Result> {

        override suspend fun emit(result: Result) =
            handleResult(result)

        private suspend fun handleResult(
            result: Result
        ) {
            if (result is Result.Success<*>) {

                viewModel.watchlistCacheHolder.add(
                    result.value as WatchlistModel
                )

                // selectedIndex counts successful saves in the current batch. With totalAddSymbol
                // = 3, saves report 1, then 2, then complete with a count of 0, because the index
                // is reset for the next batch.
                viewModel.selectedIndex++

                val isComplete =
                    viewModel.selectedIndex ==
                            viewModel.pageState.totalAddSymbol

                if (isComplete) {
                    viewModel.selectedIndex = 0
                }

                viewModel.pageState =
                    viewModel.pageState.copy(
                        isAddSymbolCompleted = isComplete,
                        selectedSymbolCount = viewModel.selectedIndex,
                        isSymbolSaved = true
                    )

                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

            // As with the watchlist load, unauthorized clears isError and flags isUnauthorized
            // instead.
            if (result is Result.TgamUnauthorizedFailure) {

                val message =
                    result.errorMessage()
                        ?: "SaveSymbol - User is not authorized"

                viewModel.trackEventUseCase
                    .trackScreenView("StockProfile", message)

                viewModel.pageState =
                    viewModel.pageState.copy(
                        isError = false,
                        isUnauthorized = true,
                        isSymbolSaved = false
                    )

                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

            val errorMessage =
                result.errorMessage()
                    ?: "Failed to save symbol in watchlist"

            viewModel.trackEventUseCase
                .trackScreenView("StockProfile", errorMessage)

            viewModel.pageState =
                viewModel.pageState.copy(
                    isError = true,
                    isSymbolSaved = false
                )

            viewModel.pageStateLiveData.value = viewModel.pageState
        }
    }
}
