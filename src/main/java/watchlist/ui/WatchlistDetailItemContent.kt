/*
 * Draws one row of the watchlist details list. It takes the entry at a given index, shows it as a
 * card that passes taps to the callback, and leaves 16-padding space below it.
 */
package watchlist.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.headliner.R

class WatchlistDetailItemContent(
    private val entries: List<WatchlistEntry>,
    private val onSymbolClicked: (WatchlistEntry) -> Unit,
) {
    @Composable
    fun renderItem(index: Int) {
        // The index comes from LazyColumn's items(entries.size), so it stays between 0 and size
        // minus 1. Any other index would throw.
        val entry = entries[index]
        WatchlistDetailItem(entry, onSymbolClicked)
        Spacer(Modifier.height(dimensionResource(R.dimen.padding_16)))
    }
}
