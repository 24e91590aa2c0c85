/*
 * Applies each refreshed company quote to the view model. On a non-success result, it tracks the
 * failure and shows the error page, but only when no company has been loaded yet.
 */
package app.company

import articles.errorMessage
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.CompanyModel
import kotlinx.coroutines.flow.FlowCollector

class RefreshResultCollector(
    private val viewModel: CompanyPageViewModel
) : FlowCollector<Result<CompanyModel>> {
    override suspend fun emit(value: Result<CompanyModel>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: Result<CompanyModel>) {
        when (result) {
            is Result.Success -> result.value?.let { viewModel.applyCompany(it) }
            else -> {
                // A company that is already shown stays on failure, so a failed refresh is silent;
                // a success with a null value is ignored as well.
                if (viewModel.pageStateOf.company == null) {
                    viewModel.trackEventUseCase.trackScreenView(
                        "StockProfile",
                        result.errorMessage() ?: "Failed to refresh quote data"
                    )
                    viewModel.showSomethingWentWrong()
                }
            }
        }
    }
}
