/*
 * Passes every more-menu UI event straight to the view model, unchanged and unfiltered.
 */
package ui.audioplayer

import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.moremenu.MoreMenuViewModel

class SheetMoreMenuEventHandler(
    private val viewModel: MoreMenuViewModel
) {

    fun forwardEvent(event: MoreMenuUiEvent) {
        viewModel.onEvent(event)
    }
}
