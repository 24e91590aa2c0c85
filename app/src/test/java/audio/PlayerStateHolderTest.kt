/*
 * Checks three audio helpers under Robolectric. asPlayerState mirrors an ExoPlayer built on the
 * main looper until it is released. PlaybackHolder routes audio focus changes to a registered
 * PlaybackCallback. saveState and clearSavedState store and reset the playback position in the
 * context's preferences. The main looper is idled after each player change so listener callbacks
 * arrive before the mirrored state is read.
 */
package audio

import android.content.Context
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import articlescreen.PlaybackCallback
import articlescreen.PlaybackHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerStateHolderTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun mirrorsThePlayerUntilReleased() {
        // The player runs on the main looper, so idling Robolectric's main looper delivers its
        // events.
        val player = ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build()
        player.setMediaItem(MediaItem.Builder().setMediaId("article-1").setUri("https://example.invalid/a.mp3").build())
        val state = player.asPlayerState()
        assertEquals("article-1", state.currentMediaItem?.mediaId)
        assertEquals(Player.REPEAT_MODE_OFF, state.repeatMode())

        player.repeatMode = Player.REPEAT_MODE_ONE
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Player.REPEAT_MODE_ONE, state.repeatMode())

        // After release the state stops following the player, so setting REPEAT_MODE_ALL leaves
        // the mirrored mode at REPEAT_MODE_ONE.
        state.release()
        player.repeatMode = Player.REPEAT_MODE_ALL
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Player.REPEAT_MODE_ONE, state.repeatMode())
        player.release()
    }

    @Test
    fun audioFocusLossPausesAndGainResumes() {
        val calls = mutableListOf<String>()
        PlaybackHolder.setPlaybackCallback(object : PlaybackCallback {
            override fun pause() { calls += "pause" }
            override fun play() { calls += "play" }
            override fun seekTo(positionMs: Long) { calls += "seek" }
        })
        // Calls with -1, -2 and then 1 must give exactly one pause followed by one play; the
        // second negative value adds no pause of its own.
        PlaybackHolder.onAudioFocusChange(-1)
        PlaybackHolder.onAudioFocusChange(-2)
        PlaybackHolder.onAudioFocusChange(1)
        assertEquals(listOf("pause", "play"), calls)
        // Clearing the callback stops calls made through PlaybackHolder in later tests from
        // reaching this test's list.
        PlaybackHolder.setPlaybackCallback(null)
    }

    @Test
    fun savedPositionIsClearedAfterUse() {
        // saveState with a null second argument, 90 000 and 30 000 stores 30 000 under the current
        // position key. The key is read back with -1 as the default when nothing is stored.
        saveState(context, null, 90_000f, 30_000f)
        val key = context.getString(com.telravex.headliner.R.string.audio_current_position_key)
        assertEquals(30_000f, context.preferences.getFloat(key, -1f))
        clearSavedState(context)
        // After clearSavedState the key reads 0, not the -1 default, so clearing writes zero
        // rather than removing the entry.
        assertEquals(0f, context.preferences.getFloat(key, -1f))
    }
}
