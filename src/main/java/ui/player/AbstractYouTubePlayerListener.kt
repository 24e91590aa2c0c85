/*
 * Gives PlayerEventListener a no-op body for every callback, so a subclass overrides only the
 * events it needs. Callbacks it leaves alone are ignored and have no side effects.
 */
package ui.player

import app.player.PlaybackRate
import app.player.PlayerErrorCode
import app.player.PlayerState
import app.player.VideoQuality
import app.player.YouTubePlayer

/**
 * Abstract class to extend if you are not interested in all the callback methods in [PlayerEventListener].
 */
abstract class AbstractYouTubePlayerListener : PlayerEventListener {
    /**
     * Each override below has an empty body, so the player can call any of them without checking
     * whether a subclass supplied a handler.
     */
    override fun onApiChange(youTubePlayer: YouTubePlayer) {}
    override fun onCurrentTime(youTubePlayer: YouTubePlayer, second: Float) {}
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerErrorCode) {}
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {}
    override fun onDuration(youTubePlayer: YouTubePlayer, duration: Float) {}
    override fun onLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}
    override fun onPlaybackQuality(youTubePlayer: YouTubePlayer, playbackQuality: VideoQuality) {}
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {}
    override fun onReady(youTubePlayer: YouTubePlayer) {}
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}
}
