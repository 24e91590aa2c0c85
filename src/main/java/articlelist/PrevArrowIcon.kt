/*
 * Draws a back arrow icon whose tint shows whether a previous page exists: disabled on page zero,
 * enabled on every later page.
 */
package articlelist

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.google.accompanist.pager.PagerState
import com.telravex.headliner.R
import app.ui.theme.ColorPalette

class PrevArrowIcon(private val pagerState: PagerState) {

    @Composable
    fun renderPrevArrow() {
        // Read in composition, so pager movement updates the tint.
        val currentPage = pagerState.currentPage

        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_lt_circle_filled),
            contentDescription = "prev",
            tint = if (currentPage == 0) ColorPalette.arrowDisabled else ColorPalette.arrowEnabled
        )
    }

}
