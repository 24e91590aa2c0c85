/*
 * Collects the stock quote flow for a symbol and passes each emission to a RefreshResultCollector
 * on the same view model.
 */
package app.company

class CompanyRefreshCoroutine(
    private val symbol: String?,
    private val viewModel: CompanyPageViewModel
) {
    suspend operator fun invoke() {
        // With a null symbol, nothing is fetched.
        if (symbol != null) {
            viewModel.barchartUseCase.quoteFlow(
                symbol = symbol,
                isStock = true,
                isFund = false,
                isForex = false
            ).collect(RefreshResultCollector(viewModel))
        }
    }
}
