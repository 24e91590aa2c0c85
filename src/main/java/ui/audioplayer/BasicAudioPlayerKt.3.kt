package ui.audioplayer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.analytics.AudioPlayerViewModel
import app.article.mapper.LocalIsUserInActiveOverlay
import app.gallery.MoreMenuContent
import app.util2.IntentLauncher
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.headliner.R
import ui.compose.common.BottomSheetDialog
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.moremenu.MoreMenuViewModel

// Composables that show the more-menu sheets of the audio player,
// and the effect that opens the share sheet once an article share is requested.
@Composable
fun showMoreMenu(
    article: Article,
    moreMenuViewModel: MoreMenuViewModel,
    context: Context,
    onClose: () -> Unit
) {
    // While an overlay is active, neither the sheets nor the share effect below are composed.
    if (LocalIsUserInActiveOverlay.current) {
        return
    }

    val uiState by moreMenuViewModel.uiStateFlow.collectAsState()

    // Keyed on the share-sheet state, so the block runs again only when that state changes, not on
    // every recomposition.
    ConfigChangeSafeLaunchedEffect(uiState.articleShareSheetState) {
        if (uiState.articleShareSheetState.show) {
            // A request with no URL ends the effect without reporting the trigger, so the share
            // state is left as it is.
            val shareUrl = uiState.articleShareSheetState.url ?: return@ConfigChangeSafeLaunchedEffect
            IntentLauncher.openShareSheet(context, shareUrl)
            // Reported only after the share sheet was launched.
            moreMenuViewModel.onShareSheetEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
        }
    }

    when (val bottomSheet = uiState.articleToolsSheetState) {
        is ArticleToolsSheetState.MoreMenu -> {
            // Dismissing closes the menu without sharing; the positive button closes it and asks
            // for a share.
            BottomSheetDialog(
                onClosed = { openMoreMenuArticle(moreMenuViewModel, bottomSheet) },
                onPositiveButtonClick = { shareMoreMenuArticle(moreMenuViewModel, bottomSheet) }
            ) {
                MoreMenuContent.MoreMenu(bottomSheet) { event ->
                    if (event is MoreMenuUiEvent.OnOpenArticleClick) {
                        onClose()
                        // Closed with shareOnClose = false so leaving for the browser does not
                        // also start a share.
                        moreMenuViewModel.closeMoreMenu(event.analyticsId, shareOnClose = false)
                        // Try to open article in browser
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(article.url.toString()))
                        context.startActivity(intent)
                    }
                    // Every event is forwarded, including OnOpenArticleClick after the browser was
                    // launched above.
                    moreMenuViewModel.onMoreMenuEvent(event)
                }
            }
        }

        is ArticleToolsSheetState.PodcastOptions -> {
            BottomSheetDialog(
                onClosed = { trackPodcastOptionDisabled(moreMenuViewModel, bottomSheet) },
                onPositiveButtonClick = { trackPodcastOptionEnabled(moreMenuViewModel, bottomSheet) }
            ) {
                MoreMenuContent.PodcastOptionsContent(
                    bottomSheet,
                    eventHandler = moreMenuViewModel::onPodcastOptionsEvent
                )
            }
        }

        is ArticleToolsSheetState.SendGift -> {
            // The gift sheets pass skipIfInteractiveOverlayVisible = false, while the other sheets
            // keep the dialog's default.
            BottomSheetDialog(
                title = stringResource(id = R.string.send_article_gift_overlay_title),
                skipIfInteractiveOverlayVisible = false,
                onClosed = { trackSendGiftDisabled(moreMenuViewModel, bottomSheet) },
                onPositiveButtonClick = { trackSendGiftEnabled(moreMenuViewModel, bottomSheet) }
            ) {
                MoreMenuContent.SendGiftContent(bottomSheet, eventHandler = moreMenuViewModel::onSendGiftEvent)
            }
        }

        is ArticleToolsSheetState.NoRemainingSendGift -> {
            BottomSheetDialog(
                title = stringResource(id = R.string.send_article_gift_overlay_title),
                skipIfInteractiveOverlayVisible = false,
                onClosed = { trackNoRemainingSendGiftDisabled(moreMenuViewModel, bottomSheet) },
                onPositiveButtonClick = { trackNoRemainingSendGiftEnabled(moreMenuViewModel, bottomSheet) }
            ) {
                MoreMenuContent.NoRemainingSendGiftContent(bottomSheet, eventHandler = moreMenuViewModel::onNoRemainingSendGiftEvent)
            }
        }

        else -> {
            // Other sheet states show nothing here
        }
    }
}

/**
 * Differs from shareMoreMenuArticle only in shareOnClose being false.
 */
fun openMoreMenuArticle(moreMenuViewModel: MoreMenuViewModel, state: ArticleToolsSheetState.MoreMenu) {
    moreMenuViewModel.closeMoreMenu(state.analyticsId, shareOnClose = false)
}

private fun closeTools(onClose: () -> Unit, audioPlayerViewModel: AudioPlayerViewModel) {
    onClose()
    audioPlayerViewModel.trackClick("audio-player:tools:ai", "Close Tools")
}

fun shareMoreMenuArticle(moreMenuViewModel: MoreMenuViewModel, state: ArticleToolsSheetState.MoreMenu) {
    moreMenuViewModel.closeMoreMenu(state.analyticsId, shareOnClose = true)
}
