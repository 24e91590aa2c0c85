/*
 * Opens the stub server's video articles and checks playback. A YouTube embed is driven by hand
 * through network and bridge callbacks, while inline videos play in the player kept on
 * PlaybackHolder. That holder outlives a single test, so it is released and cleared before and
 * after each one. Stills are found by their content descriptions, and Android views by a
 * depth-first walk of the window's view tree.
 */
package com.telravex.android

import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.article6.ArticleViewModel
import app.di.StartedApp
import articlescreen.PlaybackHolder
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.telravex.android.ui.state.ArticleUiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Watching from the start: the stub server's video articles (stubs/server/data/media.json) opened by their route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class VideoJobTest : AppStubServer() {

    /** As a process starts and ends: no shared video player of another test. */
    @Before
    @After
    fun forgetVideoPlayer() {
        // PlaybackHolder.arcPlayer is static, process-wide state. Releasing and clearing it means
        // each test builds its own player instead of picking up one left playing.
        PlaybackHolder.arcPlayer?.player?.release()
        PlaybackHolder.arcPlayer = null
    }

    @Test
    fun `an article's YouTube video is cued in the embedded player once its page is ready`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-youtube/", "MEDIA0004")
        app.until { app.activity.window.decorView.find<YouTubePlayerView>() != null }
        // as Android tells a default-network callback registered while online: the player then loads its page
        val connectivity = app.app.getSystemService(ConnectivityManager::class.java)
        // Only callbacks whose class is in the player library's package, picked by name, are told
        // that the active network is available.
        shadowOf(connectivity).networkCallbacks.filter { it.javaClass.name.startsWith("com.pierfrancescosoffritti.") }
            .forEach { it.onAvailable(connectivity.activeNetwork!!) }
        app.settle(1)
        // the player's page runs no script here: its bridge hears what the IFrame API would report
        val page = app.activity.window.decorView.find<YouTubePlayerView>()!!.find<WebView>()!!
        (shadowOf(page).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge).sendReady()
        // After sendReady, the player is expected to cue the video by loading a javascript: URL
        // into the page. Robolectric's shadow records the last such URL, and stubVideo04 is the id
        // the stub article serves.
        app.until { shadowOf(page).lastLoadedUrl.orEmpty().startsWith("javascript:cueVideo(") }
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("javascript:cueVideo('stubVideo04',"))
    }

    @Test
    fun `leaving an article stops its video, and the shared player plays it again when the article is read again`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-video/", "MEDIA0003")
        app.tapStill("Test video 2")
        // The player is captured once, so the later checks, assertSame included, prove that this
        // very instance is reused after the article is left.
        val player = PlaybackHolder.arcPlayer!!.player
        app.until { player.currentMediaItem != null && player.playWhenReady }

        app.activity.onBackPressedDispatcher.onBackPressed()
        // Leaving must clear the media item as well as drop playWhenReady, not merely pause with
        // the item still loaded.
        app.until { player.currentMediaItem == null && !player.playWhenReady }
        app.openArticle("/world/media-test-video/", "MEDIA0003")
        app.tapStill("Test video 2")
        app.until { player.currentMediaItem != null && player.playWhenReady }
        assertSame(player, PlaybackHolder.arcPlayer!!.player)
        assertEquals(server.baseUrl() + "media/MEDIA0003/video.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun `listening to the article pauses its playing video, which shows its still again`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-video-audio/", "MEDIA0005")
        app.tapStill("Test video 5")
        val player = PlaybackHolder.arcPlayer!!.player
        val article = app.viewModel(ArticleViewModel::class.java)
        // A non-null currentlyPlayingIndex is the article state's mark of the playing video. The
        // cast assumes the native content state is showing.
        app.until { player.playWhenReady && (article.uiStateLive.value as ArticleUiState.NativeContent).currentlyPlayingIndex != null }

        // The 3 min label is tapped to start listening to the article.
        app.click("3 min")
        app.until { !player.playWhenReady && (article.uiStateLive.value as ArticleUiState.NativeContent).currentlyPlayingIndex == null }
        // Once playback is paused, the still carrying the caption is drawn again.
        app.until { app.nodes().any(still("Test video 5")) }
    }

    /** Taps the still of the video with that caption. */
    private fun StartedApp.tapStill(caption: String) {
        until { nodes().any(still(caption)) }
        tap(nodes().first(still(caption)))
    }

    private fun still(caption: String) = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(caption) == true }

    /**
     * Class.cast passes null through, so find returns null when no descendant has the type.
     */
    private inline fun <reified T : View> View.find(): T? = T::class.java.cast(descendant(T::class.java))

    /**
     * Pre-order and depth-first: the view itself is checked first, then each child subtree in
     * index order, and the first match is returned.
     */
    private fun View.descendant(type: Class<*>): View? = when {
        type.isInstance(this) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).descendant(type) }
        else -> null
    }
}
