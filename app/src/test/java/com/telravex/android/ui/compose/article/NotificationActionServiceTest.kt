/*
 * Sends NotificationActionService the intents of the playback notification's buttons and records
 * what reaches the PlaybackCallback registered with setController. The player and the controller
 * are static state in PlaybackHolder and the service. The test sets both itself and clears both in
 * tearDown.
 */
package com.telravex.android.ui.compose.article

import android.content.Intent
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import articlescreen.PlaybackCallback
import articlescreen.PlaybackHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationActionServiceTest {

    private val calls = mutableListOf<String>()

    /**
     * Static state would otherwise leak into other tests. Releasing the player frees it before the
     * reference is dropped.
     */
    @After
    fun tearDown() {
        PlaybackHolder.exoPlayer?.release()
        PlaybackHolder.exoPlayer = null
        NotificationActionService.setController(null)
    }

    @Test
    fun notificationButtonsReachTheArticlesPlayerController() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val receiver = NotificationActionService()
        // With no player and no controller yet, a rewind must neither throw nor call anything.
        receiver.onReceive(context, Intent("action_rewind"))
        assertEquals(emptyList<String>(), calls)

        // The player is built on the main looper, which Robolectric drives on the test thread.
        PlaybackHolder.exoPlayer = ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build()
        NotificationActionService.setController(object : PlaybackCallback {
            override fun pause() { calls += "pause" }
            override fun play() { calls += "play" }
            override fun seekTo(positionMs: Long) { calls += "seek $positionMs" }
        })
        receiver.onReceive(context, Intent("action_play"))
        receiver.onReceive(context, Intent("action_forward"))
        receiver.onReceive(context, Intent("action_rewind"))
        // Play is forwarded as play, and forward and rewind arrive as seekTo calls with 10000 and
        // -10000 ms.
        assertEquals(listOf("play", "seek 10000", "seek -10000"), calls)
    }
}
