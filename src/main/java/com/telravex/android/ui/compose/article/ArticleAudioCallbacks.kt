/*
 * Routes seek, play and pause commands to the shared players in PlaybackHolder, and each method
 * does nothing while PlaybackHolder.exoPlayer is null. Play and pause first report the audio
 * section's index and both player positions to the view model. They then change the player,
 * request or abandon audio focus, update the notification, and send a tracking event. Seek stores
 * the new position and then sets focus and the notification from whether the player is still
 * playing.
 */
package com.telravex.android.ui.compose.article

import android.content.Context
import android.media.AudioManager
import app.article.mapper.isVolumeLow
import app.article6.ArticleViewModel
import articlescreen.PlaybackCallback
import articlescreen.PlaybackHolder
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState
import androidx.compose.runtime.State

/**
 * uiState is read through State.value on each call, so every command sees the current screen
 * state.
 */
class ArticleAudioCallbacks(
    private val context: Context,
    private val uiState: State<ArticleUiState>,
    private val viewModel: ArticleViewModel
): PlaybackCallback {
    override fun seekTo(playbackPosition: Long) {
        val exoPlayer = PlaybackHolder.exoPlayer
        if(exoPlayer!=null){
            exoPlayer.seekTo(playbackPosition)
            // The view model gets the requested position, not a value read back from the player.
            viewModel.updateAudioPosition(playbackPosition)
            // After a seek, audio focus and the notification follow exoPlayer.isPlaying. When it is
            // true, focus is requested; otherwise focus is abandoned and the notification shows
            // paused.
            if (exoPlayer.isPlaying) {
                val result = PlaybackHolder.audioManager?.requestAudioFocus(PlaybackHolder.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

                // A denied request or a null audioManager leaves the notification unchanged.
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ArticleAudioNotifier.showNotification(context.applicationContext, true)
                }
            } else {
                PlaybackHolder.audioManager?.abandonAudioFocus(PlaybackHolder.audioFocusListener)
                ArticleAudioNotifier.showNotification(context.applicationContext, false)
            }
        }
    }

    override fun play() {
        val exoPlayer = PlaybackHolder.exoPlayer
        if(exoPlayer!=null){
            // Any state other than NativeContent gives null here, which skips reporting and
            // tracking, but playback still resumes.
            val content = uiState.value as? ArticleUiState.NativeContent
            val article = content?.article
            article?.items?.let { items ->
                val index = items.indexOfFirst { section -> section is ArticleSection.Audio }

                // indexOfFirst gives -1 when the article has no Audio section, and that -1 is
                // passed on as is; a missing arcPlayer reports 0.
                viewModel.onAudioAction(index, exoPlayer.currentPosition, PlaybackHolder.arcPlayer?.playerPosition?:0)
            }
            // Resume playback
            PlaybackHolder.exoPlayer?.play()
            // Focus is requested after play() has been called, so playback starts even if focus is
            // denied; only the notification depends on the grant.
            val result = PlaybackHolder.audioManager?.requestAudioFocus(PlaybackHolder.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                ArticleAudioNotifier.showNotification(context.applicationContext, true)
            }

            article?.let {
                // Milliseconds become seconds: a duration of 90500 ms is sent as 90.5, and a
                // missing player sends 0.0 for each value.
                viewModel.trackAudioPlay(
                    article,
                    isVolumeLow(PlaybackHolder.audioManager),
                    (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000.0,
                    (PlaybackHolder.exoPlayer?.currentPosition?.toDouble() ?: 0.0) / 1000.0,
                    (PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0),
                    "article_menu"
                )
            }
        }

    }

    /**
     * Uses the same order as play, except that focus is abandoned and the paused notification is
     * shown without checking any result.
     */
    override fun pause() {
        val exoPlayer = PlaybackHolder.exoPlayer
        if(exoPlayer!=null){
            val content = uiState.value as? ArticleUiState.NativeContent
            val article = content?.article
            article?.items?.let { items ->
                val index = items.indexOfFirst { section -> section is ArticleSection.Audio }

                viewModel.onAudioAction(index, exoPlayer.currentPosition, PlaybackHolder.arcPlayer?.playerPosition?:0)
            }
            // Pause playback
            PlaybackHolder.exoPlayer?.pause()
            PlaybackHolder.audioManager?.abandonAudioFocus(PlaybackHolder.audioFocusListener)
            ArticleAudioNotifier.showNotification(context.applicationContext, false)
            article?.let {
                // Position is read after pause(), so the tracked value is where playback stopped.
                viewModel.trackAudioPause(
                    article,
                    isVolumeLow(PlaybackHolder.audioManager),
                    (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000.0,
                    (PlaybackHolder.exoPlayer?.currentPosition?.toDouble() ?: 0.0) / 1000.0,
                    (PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0),
                    "article_menu"
                )
            }
        }
    }
}
