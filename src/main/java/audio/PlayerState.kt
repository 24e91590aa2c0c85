package audio

import androidx.media3.common.MediaItem
import androidx.media3.common.Player

/**
 * The observable state of one player that the audio bars read; [release] stops the updates.
 */
interface PlayerState {
    val player: Player
    val isPlaying: Boolean
    val playbackState: Int
    val currentMediaItem: MediaItem?

    fun repeatMode(): Int

    fun release()
}
