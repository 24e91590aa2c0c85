/*
 * Shows an entry's price as plain text inside the daily-change chip of WatchlistDetailItem. The
 * caller picks the style from the sign of priceVariation. It uses the same 4 vertical and 8
 * horizontal padding as the five-day chip, so the two chips line up.
 */
package watchlist.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.headliner.R
import app.util2.formatFloat

class WatchlistDetailItemPriceText(private val entry: WatchlistEntry, private val style: TextStyle) {
    @Composable
    fun renderPrice() {
        val priceValue = entry.price
        val priceModifier = Modifier
            .padding(vertical = dimensionResource(R.dimen.padding_4))
            .padding(horizontal = dimensionResource(R.dimen.padding_8))
        val priceStyle = style
        Text(formatFloat(priceValue, false), modifier = priceModifier, style = priceStyle)
    }
}
