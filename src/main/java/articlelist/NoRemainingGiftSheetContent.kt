/*
 * Shows the no-remaining-send-gift panel as a tooltip dialog tied to one article, for subscribers
 * only. invoke delegates to renderNoRemainingSendGift. That function reads the NoRemainingSendGift
 * sheet state from HomeUiState and gives toolTipDialog a show flag, open and close callbacks, and
 * the panel content. Both callbacks name the sheet to the view model by its analyticsId.
 */
package articlelist

import androidx.compose.runtime.Composable
import app.article.mapper.LocalIsSubscriber
import app.gallery.noRemainingSendGiftTabletContent
import app.home.HomeViewModel
import callback.ArticleWithTwoParamsCallback
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.compose.common.toolTipDialog

internal class NoRemainingGiftSheetContent(
    private val state: HomeUiState,
    private val viewModel: HomeViewModel
) : ArticleWithTwoParamsCallback {

    @Composable
    fun renderNoRemainingSendGift(articleUuid: String) {
        if (LocalIsSubscriber.current) {
            // When the sheet state is of another type, the function returns before drawing
            // anything.
            val noRemainingGiftSheetState = state.articleToolsSheetState as? ArticleToolsSheetState.NoRemainingSendGift ?: return

            // show is true only where articleUuid equals the sheet's article uuid, and the panel
            // sends its own events straight to viewModel.onEvent.
            toolTipDialog(
                show = noRemainingGiftSheetState.article.uuid == articleUuid,
                widthFraction = 0.75f,
                onCloseMenu = { closeNoRemainingGiftMenu(viewModel, noRemainingGiftSheetState) },
                onOpenMenu = { openNoRemainingGiftMenu(viewModel, noRemainingGiftSheetState) },
                moreMenuItemContent = {
                    noRemainingSendGiftTabletContent(
                        state = noRemainingGiftSheetState,
                        onEvent = viewModel::onEvent
                    )
                }
            )
        }
    }

    @Composable
    override fun invoke(articleUuid: String) {
        renderNoRemainingSendGift(articleUuid)
    }

    private companion object {
        fun closeNoRemainingGiftMenu(
            viewModel: HomeViewModel,
            state: ArticleToolsSheetState.NoRemainingSendGift
        ) {
            viewModel.onEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(state.analyticsId))
        }

        fun openNoRemainingGiftMenu(
            viewModel: HomeViewModel,
            state: ArticleToolsSheetState.NoRemainingSendGift
        ) {
            viewModel.openMenu(state.analyticsId, true)
        }
    }
}
