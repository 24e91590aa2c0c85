/*
 * Shows the send-gift content for a sheet state that must be the SendGift case. Its events reach
 * the view model's onEvent through a SendGiftEventRef.
 */
package articlelist

import androidx.compose.runtime.Composable
import app.gallery.SendGiftContent

// Bottom-sheet content for sending an article as a gift.
class SendGiftSheetContent(private val state: com.telravex.android.ui.state.home.ArticleToolsSheetState, private val viewModel: app.home.HomeViewModel) : @Composable (j0.n_2) -> Unit {
    @Composable
    fun renderSendGiftSheet(sheet: j0.n_2) {
        // Any other ArticleToolsSheetState makes this cast throw ClassCastException.
        val sendGiftState = (state as com.telravex.android.ui.state.home.ArticleToolsSheetState.SendGift)
        val modifier = androidx.compose.ui.Modifier
        val onEvent = SendGiftEventRef(viewModel)
        SendGiftContent(sendGiftState, modifier, onEvent)
    }

    @Composable
    override fun invoke(sheet: j0.n_2) {
        renderSendGiftSheet(sheet)
    }

}
