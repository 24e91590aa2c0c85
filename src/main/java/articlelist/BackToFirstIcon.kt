/*
 * Draws a skip-to-start icon whose tint follows the pager. It is greyed out only while page zero
 * is showing.
 */
package articlelist

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.google.accompanist.pager.PagerState
import com.telravex.headliner.R
import app.ui.theme.ColorPalette

class BackToFirstIcon(private val pagerState: PagerState) {

    /**
     * Reads currentPage during composition, so the tint is tied to the pager's state.
     */
    @Composable
    fun renderBackToFirst() {
        Icon(
            painter = painterResource(id = R.drawable.ic_skip_start),
            contentDescription = "back to first",
            tint = if (pagerState.currentPage == 0) ColorPalette.arrowDisabled else ColorPalette.arrowEnabled
        )
    }

}
