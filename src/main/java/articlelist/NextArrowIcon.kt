/*
 * Draws a forward arrow icon. Its tint is disabled once the pager reaches the last item's page and
 * enabled before that.
 */
package articlelist

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.google.accompanist.pager.PagerState
import com.telravex.headliner.R
import app.ui.theme.ColorPalette

class NextArrowIcon(private val pagerState: PagerState, private val items: List<*>) {

    @Composable
    fun renderNextArrow() {
        val currentPage = pagerState.currentPage
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_rt_circle_filled),
            contentDescription = "next",
            tint = if (currentPage >= items.size - 1) {
                // Also chosen for an empty list, where size - 1 is -1 and page 0 already counts.
                // With 3 items, page 2 gets this tint.
                ColorPalette.arrowDisabled
            } else {
                ColorPalette.arrowEnabled
            }
        )
    }

}
