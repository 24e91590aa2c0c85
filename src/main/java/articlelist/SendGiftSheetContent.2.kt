/*
 * Shows the send-gift panel as a tooltip dialog for subscribers, tied to the article in the
 * SendGift sheet state. invoke delegates to renderSendGift. That function gives toolTipDialog a
 * show flag, open and close callbacks, and sendGiftTabletContent wired to viewModel.onEvent.
 */
package articlelist

import androidx.compose.runtime.Composable
import app.article.mapper.LocalIsSubscriber
import app.gallery.sendGiftTabletContent
import app.home.HomeViewModel
import callback.ArticleWithTwoParamsCallback
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import ui.compose.common.toolTipDialog

internal class SendGiftTooltipContent(
    private val state: HomeUiState,
    private val viewModel: HomeViewModel
) : ArticleWithTwoParamsCallback {

    @Composable
    fun renderSendGift(articleUuid: String) {
        if (LocalIsSubscriber.current) {
            // Without a SendGift sheet state, nothing is drawn for this article.
            val sendGiftSheetState = state.articleToolsSheetState as? ArticleToolsSheetState.SendGift ?: return
            // When several articles render this callback, show is true only for the one whose uuid
            // matches the sheet's article.
            toolTipDialog(
                show = sendGiftSheetState.article.uuid == articleUuid,
                widthFraction = 0.75f,
                onCloseMenu = { closeSendGiftMenu(viewModel, sendGiftSheetState) },
                onOpenMenu = { openSendGiftMenu(viewModel, sendGiftSheetState) },
                moreMenuItemContent = {
                    sendGiftTabletContent(
                        state = sendGiftSheetState,
                        onEvent = viewModel::onEvent
                    )
                }
            )
        }
    }

    @Composable
    override fun invoke(articleUuid: String) {
        renderSendGift(articleUuid)
    }


    private companion object {
        fun closeSendGiftMenu(
            viewModel: HomeViewModel,
            state: ArticleToolsSheetState.SendGift
        ) {
            // Closing reports OnCloseMoreMenuDropDown with the sheet's analyticsId, and opening
            // calls openMenu with that same id.
            viewModel.onEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(state.analyticsId))
        }

        fun openSendGiftMenu(
            viewModel: HomeViewModel,
            state: ArticleToolsSheetState.SendGift
        ) {
            viewModel.openMenu(state.analyticsId, true)
        }
    }

}
