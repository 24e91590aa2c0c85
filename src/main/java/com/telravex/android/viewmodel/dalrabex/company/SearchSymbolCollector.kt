/*
 * Drives the company page's loading from a symbol search result. A success starts chart, business
 * summary and news loads keyed by the resolved barchartName. It then stores the currency and
 * symbol model in uiState and publishes it, before loading details, refreshing the subscription,
 * updating the share URL and tracking the page view. A failure tracks an error and publishes an
 * error state. The subscription check runs first on either path.
 */
package com.telravex.android.viewmodel.dalrabex.company

import kotlinx.coroutines.flow.FlowCollector
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.ui.state.company.CompanyPageDialogsState
import errors.getErrorMessage

class SearchSymbolCollector(
    private val viewModel: CompanyPageViewModel, private val symbol: String
) :
    FlowCollector<Result<SearchStockSymbolModel?>> {
    override suspend fun emit(value: Result<SearchStockSymbolModel?>) {
        handleSearchResult(value)
    }

    suspend fun handleSearchResult(value: Result<SearchStockSymbolModel?>) {
        val hasSubscription = viewModel.subscriptionUseCase.hasActiveSubscription()
        // An active subscription selects SubscriptionFoundDialog and anything else selects no
        // dialog; only the success branch applies this value.
        val subscriptionDialogModel =
            if (hasSubscription) CompanyPageDialogsState.SubscriptionFoundDialog
            else CompanyPageDialogsState.CompanyPageNoDialog

        when (value) {
            is Result.Success -> {
                val symbolModel = value.value
                // A null model or name falls back to an empty string, so the chart and summary
                // loads still run with an empty name.
                viewModel.loadChartFor(
                    symbolModel?.barchartName ?: "", viewModel.chartDuration
                )
                viewModel.loadBusinessSummaryByName(symbolModel?.barchartName ?: "")

                // Index symbols load symbol news; every other type, including a null model, loads
                // the current news section instead.
                if (symbolModel?.type == SymbolType.Index) {
                    viewModel.loadSymbolNews()

                } else {
                    viewModel.loadNewsSection(
                        sectionId = viewModel.newsState.currentSection,
                        symbol = symbol,
                        assetName = symbolModel?.barchartName ?: ""
                    )
                }

                val currency = symbolModel?.currency ?: ""
                viewModel.ensureChartLoading(symbolModel?.barchartName)
                // Loading ends in this published state, before the symbol details and the other
                // follow-up calls below run.
                viewModel.uiState = viewModel.uiState.copy(
                    currency = currency,
                    symbolModel = symbolModel,
                    isLoading = false,
                    shouldShowSomethingWentWrong = false,
                    subscriptionDialogState = subscriptionDialogModel
                )
                viewModel.uiStateLiveData.publish(viewModel.uiState)

                viewModel.loadSymbolDetails(symbol)
                viewModel.refreshSubscription()
                viewModel.updateShareUrl(viewModel.uiState.shareUrl)
                viewModel.trackSymbolPageView(symbol)
            }

            else -> {
                viewModel.trackEventUseCase.trackError(
                    "StockProfile", value.getErrorMessage()
                        ?: "Failed to search symbol"
                )
                viewModel.uiState = viewModel.uiState.copy(
                    isLoading = false, shouldShowSomethingWentWrong = true
                )
                viewModel.uiStateLiveData.publish(viewModel.uiState)
            }
        }
    }
}
