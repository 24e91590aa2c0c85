/*
 * Connects playback controls to the shared PlaybackHolder objects and the article view model. play
 * and pause both first report the index of the article's first audio section and the current
 * positions to the view model. play then requests audio focus and shows the playing notification
 * only when focus is granted, while pause abandons focus and always shows the paused notification.
 * Both then log analytics when the state is native content. seekTo moves the player and repeats
 * the focus and notification step of play or pause, depending on whether the player is still
 * playing.
 */
package com.telravex.android.ui.compose.article

import android.content.Context
import android.media.AudioManager

import androidx.compose.runtime.State

import articlescreen.PlaybackCallback
import articlescreen.PlaybackHolder

import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState

import app.article.mapper.isVolumeLow
import app.article6.ArticleViewModel

// Keeps audio focus, the playback notification and analytics in step with the article's audio player.
class ArticleAudioPlayerListener(private val context: Context,
                                 private val uiState: State<ArticleUiState>,
                                 private val viewModel: ArticleViewModel) : PlaybackCallback {
    /**
     * Does nothing at all when PlaybackHolder.exoPlayer is null; the same holds for pause and
     * seekTo.
     */
    override fun play() {
        val player = PlaybackHolder.exoPlayer
        player?.let { activePlayer ->
            val nativeContent = uiState.value as? ArticleUiState.NativeContent
            nativeContent?.article?.let { article ->
                article.items?.let { items ->
                    val audioIndex = items.indexOfFirst { it is ArticleSection.Audio }
                    val currentPos = activePlayer.currentPosition
                    // The third argument is the arcPlayer position, or 0 when arcPlayer is null.
                    viewModel.onAudioAction(audioIndex, currentPos, PlaybackHolder.arcPlayer?.getPlayerPosition() ?: 0L)
                }
            }
            // focusResult is null when no AudioManager is held, so the granted check below fails
            // and no notification is shown.
            val focusResult: Int? = PlaybackHolder.audioManager?.requestAudioFocus(
                    PlaybackHolder.audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
            )
            if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                ArticleAudioNotifier.showNotification(context.applicationContext, true)
            }
            nativeContent?.article?.let {
                // Duration and position are in milliseconds and are divided by 1000, so 90500 ms
                // becomes 90.5 seconds; a missing player or speed becomes 0.0.
                viewModel.trackAudioPlay(it, isVolumeLow(PlaybackHolder.audioManager),
                    (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000, (PlaybackHolder.exoPlayer?.currentPosition?.toDouble() ?: 0.0) / 1000, PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0, "article_menu"
                )
            }
        }
    }

    override fun pause() {
        val player = PlaybackHolder.exoPlayer
        player?.let { activePlayer ->
            val nativeContent = uiState.value as? ArticleUiState.NativeContent
            nativeContent?.article?.let { article ->
                article.items?.let { items ->
                    val audioIndex = items.indexOfFirst { it is ArticleSection.Audio }
                    val currentPos = activePlayer.currentPosition
                    viewModel.onAudioAction(audioIndex, currentPos, PlaybackHolder.arcPlayer?.getPlayerPosition() ?: 0L)
                }
            }
            // Unlike play, the notification here does not depend on any focus result.
            PlaybackHolder.audioManager?.abandonAudioFocus(PlaybackHolder.audioFocusListener)
            ArticleAudioNotifier.showNotification(context.applicationContext, false)
            nativeContent?.article?.let {
                viewModel.trackAudioPause(it, isVolumeLow(PlaybackHolder.audioManager),
                    (PlaybackHolder.exoPlayer?.duration?.toDouble() ?: 0.0) / 1000, (PlaybackHolder.exoPlayer?.currentPosition?.toDouble() ?: 0.0) / 1000, PlaybackHolder.exoPlayer?.playbackParameters?.speed?.toDouble() ?: 0.0, "article_menu"
                )
            }
        }
    }

    override fun seekTo(positionMs: Long) {
        val player = PlaybackHolder.exoPlayer
        player?.let {
            it.seekTo(positionMs)
            // The view model receives the requested target position, not a value read back from
            // the player.
            viewModel.updateAudioPosition(positionMs)
            // isPlaying is read after the seek, so focus and notification follow the player's
            // state at that moment.
            if (it.isPlaying) {
                val focusResult: Int? = PlaybackHolder.audioManager?.requestAudioFocus(
                        PlaybackHolder.audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                )
                if (focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ArticleAudioNotifier.showNotification(context.applicationContext, true)
                }
            } else {
                PlaybackHolder.audioManager?.abandonAudioFocus(PlaybackHolder.audioFocusListener)
                ArticleAudioNotifier.showNotification(context.applicationContext, false)
            }
        }
    }

}
