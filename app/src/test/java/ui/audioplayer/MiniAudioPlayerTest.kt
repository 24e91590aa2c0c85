/*
 * Builds a real ExoPlayer on the main looper with one titled media item and turns it into a player
 * state. It then renders MiniAudioPlayer and checks the heading, the close button, and that
 * tapping the title calls onClick once. The view model gets interface proxies that answer every
 * call with null, so the test relies on rendering not using those dependencies' results. The state
 * is released before the player at the end.
 */
package ui.audioplayer

import android.os.Looper
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsTracker
import app.analytics.AudioPlayerViewModel
import app.environment.AppSettings
import app.session2.SessionUseCase
import audio.asPlayerState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MiniAudioPlayerTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Every call on the proxy returns null. That throws for a method with a primitive return type,
     * so this only suits dependencies whose used methods return objects or nothing.
     */
    private inline fun <reified T> none(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun showsTheArticleBeingPlayedAndOpensThePlayerWhenTapped() {
        // Bound to the main looper, which Robolectric advances while Compose waits for idle, so
        // the player's callbacks run there.
        val player = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).setLooper(Looper.getMainLooper()).build()
        player.setMediaItem(
            MediaItem.Builder().setMediaId("a1").setUri("https://example.invalid/a1.mp3")
                .setMediaMetadata(MediaMetadata.Builder().setTitle("Rates hold steady").build()).build()
        )
        val state = player.asPlayerState()
        val viewModel = AudioPlayerViewModel(none<AppSettings>(), none<SessionUseCase>(), none<AnalyticsTracker>())
        var opened = 0
        compose.setContent { MiniAudioPlayer(state, null, viewModel = viewModel, onClick = { opened++ }) }

        compose.onNodeWithText("Listening to").assertExists()
        // beside play, the second button is the close button, not another pause
        compose.onNodeWithContentDescription("Close").assertHasClickAction()
        compose.onNodeWithText("Rates hold steady").performClick()
        // runOnIdle lets the click's work settle before the count is read. A single tap must give
        // exactly 1.
        compose.runOnIdle { assertEquals(1, opened) }
        state.release()
        player.release()
    }
}
