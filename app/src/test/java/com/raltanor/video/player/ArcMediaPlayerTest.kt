/*
 * Walks an ArcMediaPlayer made by createPlayer through its life. It is idle at creation and
 * buffering once initMedia sets a URL. play and pause toggle the wrapped ExoPlayer's
 * playWhenReady, and finish returns it to idle with no media item.
 */
package com.raltanor.video.player

import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.raltanor.video.ArcMediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ArcMediaPlayerTest {

    @Test
    fun mediaItemGoesThroughPlayPauseAndFinish() {
        val arcPlayer = ArcMediaPlayer.createPlayer(ApplicationProvider.getApplicationContext())
        val exo = arcPlayer.player
        assertEquals(Player.STATE_IDLE, exo.playbackState)

        arcPlayer.initMedia("https://video.example/clips/intro.mp4")
        assertEquals("https://video.example/clips/intro.mp4", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The state moves straight from idle to buffering, so initMedia also prepares the player.
        assertEquals(Player.STATE_BUFFERING, exo.playbackState)

        arcPlayer.play()
        assertTrue(exo.playWhenReady)
        arcPlayer.pause()
        assertFalse(exo.playWhenReady)
        // No media has played, so the position is still 0.
        assertEquals(0L, arcPlayer.playerPosition)

        arcPlayer.finish()
        // The main looper is idled so that finish's effects on the player have run before its
        // state is read.
        ShadowLooper.idleMainLooper()
        assertEquals(Player.STATE_IDLE, exo.playbackState)
        assertNull(exo.currentMediaItem)
        exo.release()
    }
}
