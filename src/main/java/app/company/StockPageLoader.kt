/*
 * Reports a stock page view for a path, taking the symbol from the path's final slash-separated
 * segment and tagging the view with the current session id.
 */
package app.company

import com.telravex.android.domain.model.event.PageViewType

class StockPageLoader(
    private val path: String,
    private val viewModel: CompanyPageViewModel
) {
    suspend operator fun invoke() {
        // For example, "stocks/ABC" gives "ABC", a path with no slash gives the whole path, and a
        // trailing slash gives an empty symbol.
        val split = path.split("/").toMutableList()
        // The last path segment is the symbol
        val symbol = split.removeAt(split.lastIndex)
        viewModel.trackEventUseCase.trackPageEvent(
            session = viewModel.sessionUseCase.currentSession().id,
            symbol = symbol,
            path = path,
            type = PageViewType.StockPageType,
            pageContext = "stock"
        )
    }
}
