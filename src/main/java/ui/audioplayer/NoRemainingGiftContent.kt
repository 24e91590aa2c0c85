/*
 * Renders the tablet no-remaining-gift sheet for the given state and sends each event it emits to
 * the view model through a handler.
 */
package ui.audioplayer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.gallery.NoRemainingSendGiftTabletContent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import ui.moremenu.MoreMenuViewModel

class NoRemainingGiftContent(
    private val gift: ArticleToolsSheetState.NoRemainingSendGift,
    private val viewModel: MoreMenuViewModel
) {

    @Composable
    fun renderNoRemainingGift() {
        // Remembered per view model, so recomposition keeps one handler and one bound function
        // reference.
        val onEvent = remember(viewModel) {
            NoRemainingGiftEventHandler(viewModel)::forwardEvent
        }

        NoRemainingSendGiftTabletContent(gift, onEvent)
    }
}
