/*
 * Turns news loads and flow results into state for the company page. The two news loaders copy
 * their outcome into stockNewsUiState, fold that into companyPageUiState and publish it to
 * _companyPageUiStateLiveData. Four FlowCollector classes each handle one stream (stock alert
 * creation, watchlists, the user session, symbol saves) by copying the view model's pageState and
 * then assigning it to pageStateLiveData. The field is written before the LiveData, so observers
 * and later copies see the same state. Three collectors report failures through trackScreenView
 * under "StockProfile", with a fallback text when the result carries no message.
 */
package app.company

// Members of another version of CompanyPageViewModel, moved out of it: the news loads by url and from the
// topics repository, and the collectors that write its page state (pageState, pageStateLiveData, watchlists,
// onUserLoggedIn), which the class does not hold. Nothing calls them; the file stays out of the build.

class CompanyPageViewModelCollectors {

    /**
     * Loads the news list found at the given url.
     */
    private fun loadNewsFromUrl(url: String) {
        viewModelScope.launch {
            val newsResult = newsUseCase.getNewsFromUrl(url)
            // isLoading turns false whatever the outcome; a non-Success result leaves rawNewsItems
            // empty and puts the result's message in errorMessage.
            stockNewsUiState = stockNewsUiState.copy(
                isLoading = false,
                rawNewsItems = (newsResult as? Result.Success)?.value ?: emptyList(),
                errorMessage = newsResult.errorMessage()
            )
            // companyPageUiState carries its own stockNewsUiState, so it must be copied again, or
            // observers of the page state would keep the old news.
            companyPageUiState = companyPageUiState.copy(
                stockNewsUiState = stockNewsUiState
            )
            _companyPageUiStateLiveData.value = companyPageUiState
        }
    }

    /** Fetches Stocks News from API and populates it into Models and Adapters */
    private fun fetchNews() {
        // Cancelling a running fetch first keeps an older response from landing after a newer one
        // and overwriting the shared state.
        if (fetchNewsJob?.isActive == true) fetchNewsJob?.cancel()

        fetchNewsJob = viewModelScope.launch {
            // A Failure with a null msg becomes the offline text. A Success whose list is null or
            // empty becomes "No news stories found." Any other result carries no message.
            topicsRepository.getNews().let { apiResult ->
                val errorMessage = when (apiResult) {
                    is Result.Failure -> apiResult.msg
                        ?: "Please go online to view news stories."


                    is Result.Success -> {
                        if (apiResult.value.isNullOrEmpty()) {
                            "No news stories found."
                        } else null
                    }

                    else -> null
                }
                val items = (apiResult as? Result.Success)?.value ?: emptyList()
                // Clears any earlier filtered list and returns the section to ALL, whatever
                // section was chosen before the fetch.
                stockNewsUiState = stockNewsUiState.copy(
                    isLoading = false,
                    finalNewsItems = emptyList(),
                    currentSection = UiNewsSection.ALL,
                    rawNewsItems = items,
                    errorMessage = errorMessage
                )


                companyPageUiState = companyPageUiState.copy(
                    stockNewsUiState = stockNewsUiState,
                )

                _companyPageUiStateLiveData.value = companyPageUiState

            }

        }
    }

    /**
     * Handles the result of creating a stock alert: either way the alert UI is turned off, and
     * only a non-Success result also tracks the error and sets isError.
     */
    private class StockAlertResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<Result> {

        /**
         * Each emitted value is handled in full before the flow sends the next one, because emit
         * suspends until handleResult returns.
         */
        override suspend fun emit(result: Result) =
            handleResult(result)

        private suspend fun handleResult(
            result: Result
        ) {
            if (result is Result.Success<*>) {
                viewModel.pageState =
                    viewModel.pageState.copy(
                        enableStockAlertUI = false
                    )
                viewModel.pageStateLiveData.value = viewModel.pageState
                return
            }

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

    /**
     * Maps a watchlist load to one of three page states: loaded, unauthorized, or error.
     */
    private class WatchlistResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<Result> {

        override suspend fun emit(result: Result) =
            handleResult(result)

        private suspend fun handleResult(
            result: Result
        ) {
            if (result is Result.Success<*>) {

                // applyWatchlists runs first so that viewModel.watchlists, read a few lines below,
                // already holds the new list.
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

            // An unauthorized result is kept apart from other failures: it sets isUnauthorized
            // with isError false, so the page can tell a sign-in problem from a load error.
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

            // All remaining results clear isUnauthorized and set isError.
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

    /**
     * Reacts to session changes: a signed-in user gets the page initialised, and a signed-out user
     * may see a dialog.
     */
    private class SubscriptionResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<UserSessionModel> {

        override suspend fun emit(user: UserSessionModel) =
            handleSession(user)

        private suspend fun handleSession(
            user: UserSessionModel
        ) {
            // A signed-in user triggers onUserLoggedIn, sets initialiseViews and clears any
            // dialog.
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

            // When signed out, a found subscription leads to SubscriptionFoundDialog; otherwise no
            // dialog is shown.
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

    /**
     * Counts the symbols saved from one add-symbol batch and tells the page when the batch is
     * done.
     */
    private class SaveSymbolResultCollector(
        private val viewModel: CompanyPageViewModel
    ) : FlowCollector<Result> {

        override suspend fun emit(result: Result) =
            handleResult(result)

        private suspend fun handleResult(
            result: Result
        ) {
            if (result is Result.Success<*>) {

                // Each saved watchlist is added to watchlistCacheHolder before the counter moves
                // on.
                viewModel.watchlistCacheHolder.add(
                    result.value as WatchlistModel
                )

                // Example: with totalAddSymbol 3, the third success makes selectedIndex 3, which
                // equals the total. isAddSymbolCompleted becomes true, the counter is reset to 0,
                // and selectedSymbolCount reports 0.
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

            // As with watchlists, an unauthorized save sets isUnauthorized rather than isError,
            // and isSymbolSaved goes false.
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

            // Other failures set isError and leave isUnauthorized as it was.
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
