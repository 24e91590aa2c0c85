/*
 * Adds one lazy-list item that has the ticker view model load its initial data and then shows the
 * ticker list below a 4 dp spacer. The list uses the business-package view type, with the
 * see-markets option turned off.
 */
package accelerator2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.dp
import app.dalrabex.MarketTickerListContent
import app.misarix.MarketTickerViewModel
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.ViewType
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.SizedSpacer

fun LazyListScope.showMarketsBarCondensed(
    tickerViewModel: MarketTickerViewModel,
    onTickerSymbolClicked: (FinancialSymbolModel) -> Unit
) {
    item {
        // Loading starts from inside this item's composition, so it is tied to when the lazy list
        // composes this item.
        ConfigChangeSafeLaunchedEffect {
            tickerViewModel.loadInitial()
        }
        Column {
            SizedSpacer(height = 4.dp)

            MarketTickerListContent(
                tickerViewModel = tickerViewModel,
                viewType = ViewType.BusinessPackage,
                showSeeMarkets = false,
                onTickerSymbolClicked = { symbol -> onTickerSymbolClicked(symbol) }
            )
        }
    }
}
