/*
 * Renders one watchlist row in a lazy list. It looks up the model at the given index and shows it
 * as a WatchListItem whose click goes to onSelect.
 */
package app.companypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.dalrabex.WatchlistModel

class WatchlistItemRenderer(
    private val watchlists: List<WatchlistModel>,
    private val onSelect: (WatchlistModel) -> Unit
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must lie within watchlists, or List.get throws.
        val item = watchlists[index]

        WatchListItem(
            watchlistModel = item,
            onClick = onSelect
        )
    }
}
