package com.telravex.android.ui.compose.article

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.media3.session.MediaController
import app.article6.ArticleViewModel
import audio.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.audioplayer.basicAudioPlayer

/**
 * The article screen's expanded audio player, opened from its mini player: the bottom bar's player
 * (basicAudioPlayer) over the screen's player state. Closing it hides the sheet, then removes it.
 * The controller, view model and article values are the screen's; the player's own view models do
 * its work.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioSheetContent(
    mediaController: MediaController?,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    showAudioSheet: MutableState<Boolean>,
    viewModel: ArticleViewModel,
    url: String?,
    context: Context,
    articleId: String,
    sectionId: String?,
    playerState: MutableState<PlayerState?>,
) {
    basicAudioPlayer(
        playerState.value,
        null,
        dismissAction = {
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                showAudioSheet.value = false
            }
        }
    )
}
