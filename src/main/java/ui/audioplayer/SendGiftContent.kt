/*
 * Renders the tablet send-gift sheet for the given state and passes each event it emits to the
 * view model through a handler.
 */
package ui.audioplayer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.gallery.SendGiftTabletContent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import ui.moremenu.MoreMenuViewModel

class SendGiftContent(
    private val gift: ArticleToolsSheetState.SendGift,
    private val viewModel: MoreMenuViewModel
) {

    @Composable
    fun renderSendGift() {
        // Remembered per view model, so recomposition keeps one handler instance.
        val onEvent = remember(viewModel) {
            SendGiftEventHandler(viewModel)::forwardEvent
        }

        SendGiftTabletContent(gift, onEvent)
    }
}
