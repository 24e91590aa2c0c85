package com.telravex.android.ui.compose.article

import androidx.media3.session.MediaController
import android.content.Context
import app.article6.ArticleViewModel
import audio.PlayerState
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState

class AudioPlayerToggleAction(
    private val viewModel: ArticleViewModel,
    private val articlePlayer: PlayerState?,
    private val context: Context,
    private val state: ArticleUiState,
    private val audioState: ArticleAudioUiState,
    private val mediaController: MediaController?
) : () -> Unit {
    fun togglePlayback() {
        // The label reflects the state before toggling: a playing player logs "Audio Pause", and a
        // null or idle one logs "Audio Play". Tracking runs before the tap is handled.
        viewModel.trackGiftClick("audio-inline-player", if(articlePlayer?.isPlaying == true)"Audio Pause" else "Audio Play")
        onAudioIconClick(
            context,
            viewModel,
            state,
            audioState,
            articlePlayer,
            mediaController,
            "article_part"
        )
    }

    override fun invoke() {
        togglePlayback()
    }
}
