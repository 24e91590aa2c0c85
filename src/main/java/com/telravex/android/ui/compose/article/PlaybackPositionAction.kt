/*
 * Reports this item's index with the current audio and video player positions to a callback; each
 * null player reports position 0.
 */
package com.telravex.android.ui.compose.article

import androidx.media3.exoplayer.ExoPlayer
import com.raltanor.video.ArcMediaPlayer

class PlaybackPositionAction(
    private val callback: (Int, Long, Long) -> Unit,
    private val index: Int,
    private val player: ExoPlayer?,
    private val arcPlayer: ArcMediaPlayer?
) : () -> Unit {
    fun reportPlayback() {
        val pos = player?.currentPosition ?: 0L
        callback.invoke(index, pos, arcPlayer?.playerPosition ?: 0)
    }

    override fun invoke() {
        reportPlayback()
    }
}
