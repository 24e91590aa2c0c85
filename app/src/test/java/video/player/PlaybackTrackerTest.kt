/*
 * Checks how PlaybackTracker recovers from player errors, using RecordingPlayer, which only logs
 * each load and cue as a string. Only an HTML5 player error leaves a video pending, and
 * loadPendingVideo reloads it at most once. startPlayback makes the reload a load, while no start
 * or a pausePlayback makes it a cue. The start time is the last reported position.
 */
package video.player

import app.player.PlayerErrorCode
import app.player.PlayerState
import app.player.YouTubePlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.player.PlayerEventListener

class PlaybackTrackerTest {

    /**
     * canSeek and canPlay always answer true, so the tracker never holds back on them.
     */
    private class RecordingPlayer : YouTubePlayer {
        val calls = mutableListOf<String>()
        override fun canSeek(listener: PlayerEventListener) = true
        override fun canPlay(listener: PlayerEventListener) = true
        override fun loadVideo(videoId: String, startSeconds: Float) { calls += "load $videoId $startSeconds" }
        override fun cueVideo(videoId: String, startSeconds: Float) { calls += "cue $videoId $startSeconds" }
        override fun pause() {}
    }

    @Test
    fun reloadsOnceAfterAnHtml5PlayerError() {
        val player = RecordingPlayer()
        val tracker = PlaybackTracker()
        tracker.onVideoId(player, "v1")
        // The last reported position, 12.5 seconds, becomes the resume point.
        tracker.onCurrentTime(player, 12.5f)
        // A not-found error leaves nothing to reload, so the following call logs nothing.
        tracker.onError(player, PlayerErrorCode.VIDEO_NOT_FOUND)
        tracker.loadPendingVideo(player)
        assertEquals(emptyList<String>(), player.calls)

        tracker.onError(player, PlayerErrorCode.HTML_5_PLAYER)
        tracker.loadPendingVideo(player)
        // The second call finds nothing pending, so exactly one cue is logged.
        tracker.loadPendingVideo(player)
        assertEquals(listOf("cue v1 12.5"), player.calls)
    }

    @Test
    fun aPlayingVideoResumesByItsPlayWish() {
        val player = RecordingPlayer()
        val tracker = PlaybackTracker()
        tracker.onVideoId(player, "v2")
        tracker.onStateChange(player, PlayerState.PLAYING)
        // After startPlayback the reload is a load, at 0.0 because no time was reported.
        tracker.startPlayback()
        tracker.onError(player, PlayerErrorCode.HTML_5_PLAYER)
        tracker.loadPendingVideo(player)
        // After pausePlayback the next reload only cues.
        tracker.pausePlayback()
        tracker.onError(player, PlayerErrorCode.HTML_5_PLAYER)
        tracker.loadPendingVideo(player)
        assertEquals(listOf("load v2 0.0", "cue v2 0.0"), player.calls)
    }
}
