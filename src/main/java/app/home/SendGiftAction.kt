/*
 * Handles a send-gift click from the more menu using the current gift state. A gift not yet shared
 * switches the tools sheet to either a no-remaining-gifts sheet or a send-gift sheet carrying the
 * remaining count, and publishes it. A shared gift instead asks bririRaRepository for a gift URL
 * for the article and hands it to shareGift.
 */
package app.home

import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent

class SendGiftAction(
    private val state: GiftState,
    private val viewModel: HomeViewModel,
    private val event: MoreMenuUiEvent
) {

    suspend fun run() {
        // The event is cast to OnSendGiftClick in every branch, so run expects only that event
        // type; any other throws ClassCastException.
        when (state.state != GiftState.State.SHARED) {
            true -> {
                if (state.remainingGiftCount == 0) {
                    //Display the no more gift state
                    viewModel.uiState = (
                        viewModel.uiState.copy(
                            articleToolsSheetState = ArticleToolsSheetState.NoRemainingSendGift(
                                (event as MoreMenuUiEvent.OnSendGiftClick).analyticsId,
                                event.article
                            )
                        )
                    )
                    viewModel.uiStatePublisher.value = viewModel.uiState
                } else {
                    viewModel.uiState = (
                        viewModel.uiState.copy(
                            articleToolsSheetState = ArticleToolsSheetState.SendGift(
                                (event as MoreMenuUiEvent.OnSendGiftClick).analyticsId,
                                event.article, state.remainingGiftCount
                            )
                        )
                    )
                    viewModel.uiStatePublisher.value = viewModel.uiState
                }
            }
            false -> {
                val bririRaLink =
                    viewModel.bririRaRepository.giftUrl((event as MoreMenuUiEvent.OnSendGiftClick).article)
                viewModel.shareGift(bririRaLink)
            }
        }
    }
}
