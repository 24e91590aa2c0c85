/*
 * Drives the company page from one symbol search result. On success, it uses the resolved barchart
 * name to load chart, news, quote, page data, session keys and ads, then stores the currency and
 * search model in page state and publishes it to LiveData. On any other result, it tracks the
 * error and marks the page as failed. The dialog to show is chosen first, from subscription
 * status.
 */
package app.company

import articles.errorMessage
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.ui.state.company.CompanyPageDialogsState
import kotlinx.coroutines.flow.FlowCollector

class SymbolSearchCollector(
    private val viewModel: CompanyPageViewModel,
    private val symbol: String?
) : FlowCollector<Result<SearchStockSymbolModel?>> {
    override suspend fun emit(value: Result<SearchStockSymbolModel?>) {
        handleSearchResult(value)
    }

    private suspend fun handleSearchResult(result: Result<SearchStockSymbolModel?>) {
        val foundDialog = if (viewModel.subscriptionUseCase.isSubscribed()) {
            CompanyPageDialogsState.SubscriptionFoundDialog
        } else {
            CompanyPageDialogsState.CompanyPageNoDialog
        }
        when (result) {
            is Result.Success -> {
                // A null search value becomes an empty barchart name; these loads still run.
                viewModel.loadChartData(
                    result.value?.barchartName.orEmpty(),
                    viewModel.chartDurationOf
                )
                viewModel.updateBarchartName(result.value?.barchartName.orEmpty())
                // Index symbols load index news, while every other type, including a null value,
                // loads section news for the symbol.
                if (result.value?.type == SymbolType.Index) {
                    viewModel.loadIndexNews()
                } else {
                    viewModel.loadNews(
                        viewModel.stockNewsStateOf.currentSection,
                        symbol,
                        result.value?.barchartName.orEmpty()
                    )
                }
                // Unlike the calls above, the quote load receives the nullable name.
                viewModel.loadCompanyQuote(result.value?.barchartName)
                viewModel.setPageState(
                    viewModel.pageStateOf.copy(
                        isLoading = false,
                        hasError = false,
                        currency = result.value?.currency.orEmpty(),
                        searchSymbols = result.value,
                        dialogsState = foundDialog
                    )
                )
                // Pushes the state just set to the LiveData observers.
                viewModel.pageStateLiveDataOf.value = viewModel.pageStateOf
                viewModel.loadPageData(symbol)
                viewModel.refreshSessionKeys()
                viewModel.openUrl(viewModel.pageStateOf.shareUrl)
                viewModel.loadAdsForSymbol(symbol)
            }

            else -> {
                viewModel.trackEventUseCase.trackScreenView(
                    "StockProfile",
                    result.errorMessage() ?: "Failed to search symbol"
                )
                // On failure, the rest of the existing page state is kept; only loading is ended
                // and the error flag is set.
                viewModel.setPageState(
                    viewModel.pageStateOf.copy(
                        isLoading = false,
                        hasError = true
                    )
                )
                viewModel.pageStateLiveDataOf.value = viewModel.pageStateOf
            }
        }
    }
}
