/*
 * Records a stock page view for a slash-separated symbol path, sending the session id, the full
 * path as the link and the path's last segment as the symbol.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.event.PageViewType

internal class PageViewTrackingLambda(
    private val symbolPath: String,
    private val model: CompanyPageViewModel,
) {

    suspend fun run() {
        val myPath: MutableList<String> = symbolPath.split("/").toMutableList()
        // The last segment becomes the symbol, so "markets/AAPL" gives "AAPL" and a path without
        // slashes is used whole.
        val symbol = myPath.removeAt(myPath.lastIndex)

        model.trackEventUseCase.trackPageView(
            sessionId = model.sessionUseCase.getUserSession().id,
            symbol = symbol,
            link = symbolPath,
            pageViewType = PageViewType.StockPageType,
            tabId = "stock"
        )
    }
}
