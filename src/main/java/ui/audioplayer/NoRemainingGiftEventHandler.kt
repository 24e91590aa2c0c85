/*
 * Relays each more-menu event to the view model given at construction, held in a private field.
 */
package ui.audioplayer

import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.moremenu.MoreMenuViewModel

class NoRemainingGiftEventHandler(
    viewModel: MoreMenuViewModel
) {
    private val noRemainingGiftViewModel = viewModel

    fun forwardEvent(event: MoreMenuUiEvent) {
        noRemainingGiftViewModel.onEvent(event)
    }
}
