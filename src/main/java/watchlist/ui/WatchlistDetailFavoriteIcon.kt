/*
 * Draws the favourite star in the watchlist details top bar. The caller picks the drawable
 * resource id and the tint, and the content description is always the same localized string.
 */
package watchlist.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R

class WatchlistDetailFavoriteIcon(
    private val iconRes: Int,
    private val tint: Color,
) {
    @Composable
    fun renderFavoriteIcon() {
        val icon = iconRes
        val painter = painterResource(icon)
        val contentDescription = stringResource(R.string.image_watchlist_watchlist_details_favorite)
        val iconTint = tint
        Icon(painter = painter, contentDescription = contentDescription, tint = iconTint)
    }
}
