/*
 * Renders videoPlayer with a real ArcMediaPlayer and a state-backed playing flag. While the flag
 * is false, only the thumbnail slot shows and no node is tagged video_player. Setting it true
 * replaces the thumbnail with the player and loads the video's first URL as the player's current
 * media item. The underlying player is released at the end.
 */
package videoplayer

import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleSection
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theStillShowsUntilTheVideoPlaysThenThePlayerLoadsItsStream() {
        // The first argument is the stream URL the player must load.
        val video = ArticleSection.Video("https://video.example.invalid/clip.mp4", "https://video.example.invalid/still.jpg", 720f, 1280f, 60_000L, "Clip")
        val player = ArcMediaPlayer.createPlayer(ApplicationProvider.getApplicationContext())
        var playing by mutableStateOf(false)
        // Reads the playing variable, so changing it recomposes this content.
        compose.setContent { videoPlayer(player, video, playing = playing, thumbnail = { Text("still") }) }

        compose.onNodeWithText("still").assertExists()
        compose.onNodeWithTag("video_player").assertDoesNotExist()

        playing = true
        compose.waitForIdle()
        compose.onNodeWithText("still").assertDoesNotExist()
        compose.onNodeWithTag("video_player").assertExists()
        // If no item is set, the safe calls give null and toString gives the text null, so the
        // check fails.
        compose.runOnIdle { assertEquals(video.url, player.player.currentMediaItem?.localConfiguration?.uri.toString()) }
        player.player.release()
    }
}
