package video.player

import app.player.YouTubePlayer

/**
 * Both branches resume at currentTimeSeconds. Only the player call differs with shouldPlay.
 */
fun YouTubePlayer.cueVideo(shouldPlay: Boolean, videoId: String, currentTimeSeconds: Float) {
    if (!shouldPlay) {
        this.cueVideo(videoId, currentTimeSeconds)
    } else {
        // loadVideo will auto play video immediately after it's done loading
        this.loadVideo(videoId, currentTimeSeconds)
    }
}
