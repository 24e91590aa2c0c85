/*
 * Shows the no-remaining-gift content for a sheet state that must be the NoRemainingSendGift case.
 * Its events go through a NoRemainingSendGiftEventRef bound to the view model.
 */
package articlelist

import androidx.compose.runtime.Composable
import app.gallery.NoRemainingSendGiftContent

// Bottom-sheet content shown when no gifts are left to send.
class NoRemainingSendGiftSheetContent(private val state: com.telravex.android.ui.state.home.ArticleToolsSheetState, private val viewModel: app.home.HomeViewModel) : @Composable (j0.n_2) -> Unit {
    @Composable
    fun renderNoRemainingSendGiftSheet(sheet: j0.n_2) {
        // Any other ArticleToolsSheetState here makes the cast throw ClassCastException.
        val noRemainingState = (state as com.telravex.android.ui.state.home.ArticleToolsSheetState.NoRemainingSendGift)
        val modifier = androidx.compose.ui.Modifier
        val onEvent = NoRemainingSendGiftEventRef(viewModel)
        NoRemainingSendGiftContent(noRemainingState, modifier, onEvent)
    }

    @Composable
    override fun invoke(sheet: j0.n_2) {
        renderNoRemainingSendGiftSheet(sheet)
    }

}
