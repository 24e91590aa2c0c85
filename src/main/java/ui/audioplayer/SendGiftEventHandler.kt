/*
 * Relays each more-menu event to the view model given at construction, kept privately.
 */
package ui.audioplayer

import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.moremenu.MoreMenuViewModel

class SendGiftEventHandler(
    viewModel: MoreMenuViewModel
) {
    private val sendGiftViewModel = viewModel

    fun forwardEvent(event: MoreMenuUiEvent) {
        sendGiftViewModel.onEvent(event)
    }
}
