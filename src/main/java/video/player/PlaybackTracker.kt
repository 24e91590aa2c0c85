/*
 * Records the video id, position, playing state and any HTML5 player error from player events, so
 * loadPendingVideo can restore the video after that error. shouldPlay is set by startPlayback and
 * pausePlayback, and it decides whether a playing video resumes or is only cued.
 */
package video.player

import app.player.PlayerErrorCode
import app.player.PlayerState
import app.player.YouTubePlayer
import ui.player.AbstractYouTubePlayerListener

class PlaybackTracker : AbstractYouTubePlayerListener() {

    private var shouldPlay: Boolean = false
    private var isPlaying: Boolean = false
    private var lastError: PlayerErrorCode? = null
    private var videoId: String? = null
    private var currentTime: Float = 0f

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerErrorCode) {
        // Only the HTML5 player error is remembered. Other errors leave lastError unchanged and
        // trigger no reload.
        if (error == PlayerErrorCode.HTML_5_PLAYER) {
            lastError = error
        }
    }

    override fun onCurrentTime(youTubePlayer: YouTubePlayer, second: Float) {
        this.currentTime = second
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        this.videoId = videoId
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        when (state) {
            PlayerState.PLAYING -> isPlaying = true
            PlayerState.PAUSED,
            PlayerState.ENDED -> isPlaying = false
            else -> {}
        }
    }

    fun pausePlayback(){
        shouldPlay = false
    }

    fun startPlayback(){
        shouldPlay = true
    }

    fun loadPendingVideo(player: YouTubePlayer) {
        videoId?.let { videoId ->
            // Reload the last video at its position after an HTML5 player error
            if(isPlaying && lastError == PlayerErrorCode.HTML_5_PLAYER) {
                player.cueVideo(shouldPlay, videoId, currentTime)
            } else if(!isPlaying && lastError == PlayerErrorCode.HTML_5_PLAYER) {
                player.cueVideo(videoId, currentTime)
            }
            // Cleared whenever a video id is known, so each error causes at most one reload. With
            // no id, the error stays pending.
            lastError = null
        }
    }
}
