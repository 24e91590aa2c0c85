/*
 * Shows an entry's five-day variation as plain text. The caller picks the style, based on the
 * value's sign, and WatchlistDetailItem draws it inside a coloured rounded Surface. It is padded 4
 * top and bottom and 8 on each side, so the chip's background reaches beyond the number.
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

class WatchlistDetailItemFiveDaysText(
    private val entry: WatchlistEntry,
    private val style: TextStyle,
) {
    @Composable
    fun renderFiveDaysVariation() {
        val fiveDaysValue = entry.fiveDaysVariation
        // The two padding calls add together: the vertical one pads top and bottom, and the
        // horizontal one pads start and end.
        val fiveDaysModifier = Modifier
            .padding(vertical = dimensionResource(R.dimen.padding_4))
            .padding(horizontal = dimensionResource(R.dimen.padding_8))
        val textStyle = style
        Text(formatFloat(fiveDaysValue, false), modifier = fiveDaysModifier, style = textStyle)
    }
}
