/*
 * Sends every more-menu UI event directly to the view model, without filtering or changing it.
 */
package ui.audioplayer

import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.moremenu.MoreMenuViewModel

class TabletMoreMenuEventHandler(
    private val viewModel: MoreMenuViewModel
) {

    fun forwardEvent(event: MoreMenuUiEvent) {
        viewModel.onEvent(event)
    }
}
