/*
 * Handles a tap on the send-gift menu item based on the current gift state, and each branch first
 * resets the view model's send-gift state. If the gift is not already shared, the menu switches to
 * a no-remaining sheet when the count is zero, or to a send-gift sheet that carries the remaining
 * count. Otherwise the article is sent through the repository straight away and the outcome is
 * shown.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent

internal class SendGiftClickHandler(
    private val giftState: GiftState,
    private val viewModel: HomeNewsViewModel,
    private val event: MoreMenuUiEvent
) {
    suspend operator fun invoke() {
        if (giftState.state != GiftState.State.SHARED) {
            // Only a count of exactly zero picks the no-remaining sheet; for example, a count of 3
            // opens the send-gift sheet showing 3.
            if (giftState.remainingGiftCount == 0) {
                viewModel.resetSendGiftState()
                viewModel.currentUiState = viewModel.currentUiState.copy(
                    menuState = ArticleToolsSheetState.NoRemainingSendGift(
                        article = (event as MoreMenuUiEvent.OnSendGiftClick).article
                    )
                )
                viewModel.articles.m(viewModel.currentUiState)
            } else {
                viewModel.resetSendGiftState()
                viewModel.currentUiState =
                    viewModel.currentUiState.copy(
                        menuState = ArticleToolsSheetState.SendGift(
                            article = (event as MoreMenuUiEvent.OnSendGiftClick).article,
                            remainingGiftCount = giftState.remainingGiftCount
                        )
                    )
                viewModel.articles.m(viewModel.currentUiState)
            }
        } else {
            viewModel.resetSendGiftState()
            viewModel.showGiftResult(
                viewModel.bririRaRepository.sendGift((event as MoreMenuUiEvent.OnSendGiftClick).article)
            )
        }
    }
}
