/*
 * Runs the started app against the stub server's media articles and checks gallery photos, article
 * audio and video end to end. Each photo opens in a full-screen viewer that must zoom, and each
 * video must load its file into the shared video player. Audio tests go through `listening`, which
 * binds the real `PlaybackService`, signs a reader in and opens the audio article, then hands the
 * test a `Heard` that records the service player's states and seeks. The static controller holder
 * and `PlaybackHolder` carry over between tests, so `forgetPlayers` clears them before and after
 * each test and again inside `listening`. The `holding` listener blocks audio output on a latch so
 * the player stays near its start until a test opens it.
 */
package com.telravex.android

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import android.view.WindowManagerGlobal
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import com.telravex.android.ui.compose.article.ArticleAudioNotifier
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowAudioTrack
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.test.platform.app.InstrumentationRegistry
import app.media.PlaybackActions
import com.telravex.android.service.PlaybackService
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.article6.ArticleViewModel
import app.di.StartedApp
import articlescreen.PlaybackHolder
import com.ortiz.touchview.TouchImageView
import com.telravex.android.ui.compose.article.ImageArticleDetailActivity
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Photos, audio and video from the start: the stub server's media articles (stubs/server/data/media.json) opened by their route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class MediaJobTest : AppStubServer() {

    /** As a process starts and ends: no media controller (released), shared video player or playing article of another test. */
    @Before
    @After
    fun forgetPlayers() {
        // The holder's static `instance` field is read and written by reflection. Its value is
        // ended as a `RememberObserver` before the field is nulled, so the next composition builds
        // a new controller.
        val holder = Class.forName("audio.MediaControllerHolder").getDeclaredField("instance").apply { isAccessible = true }
        (holder.get(null) as RememberObserver?)?.onForgotten()
        // The field is static, so the receiver passed to `set` is null.
        holder.set(null, null)
        // The shared video player is released before its reference is dropped, since once nulled
        // nothing here can reach it to release it.
        PlaybackHolder.arcPlayer?.player?.release()
        PlaybackHolder.arcPlayer = null
        PlaybackHolder.setArticle(null)
    }

    @Test
    fun `a gallery's hidden photo opens full screen from the server and zooms with a pinch`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-gallery/", "MEDIA0001")
        app.until { "The harbour at dawn" in app.texts() }
        // The bridge photo is hidden until "Show more photos" is tapped, and the wait checks for
        // its caption.
        app.click("Show more photos")
        app.until { "The new bridge from the east bank" in app.texts() }
        // the photos in the article's order: the last is the bridge
        app.tap(app.nodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == "article_detail_image_img" })

        // Robolectric records the viewer's start instead of launching it, so the test builds the
        // activity from that same intent on the next lines.
        val intent = shadowOf(app.app as Application).nextStartedActivity
        assertEquals(server.baseUrl() + "media/MEDIA0001/bridge.png", intent.getStringExtra("IMAGE"))
        val viewer = Robolectric.buildActivity(ImageArticleDetailActivity::class.java, intent).setup().get()
        val image = viewer.findViewById<TouchImageView>(R.id.ivArticle)
        // The photo loads asynchronously from the stub server, and the pinch waits until the view
        // has a drawable.
        app.until { image.drawable != null }
        pinch(image)
        // The zoom value is the failure message, so a failed run shows how far it got.
        assertTrue(image.currentZoom.toString(), image.currentZoom > 1f)
    }

    @Test
    fun `listening asks a signed-out reader to register and plays the article's audio for a signed-in one, rewinding 10 s`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-audio/", "MEDIA0002")
        // "3 min" is the text of the article's listen control.
        app.until { "3 min" in app.texts() }
        app.click("3 min")
        // While signed out, tapping listen only raises the view model's register flag and plays
        // nothing.
        app.until { app.viewModel(ArticleViewModel::class.java).audioStateFlow.value.showRegisterDialog }

        app.listening { heard ->
            app.click("3 min")
            app.untilEnded(heard)
            assertEquals(server.baseUrl() + "media/MEDIA0002/audio.wav", heard.player.currentMediaItem?.localConfiguration?.uri.toString())
            // The rewind is sent as a custom session command through the holder's controller, so
            // it has to be connected first.
            app.until { holderController()?.isConnected == true }
            holderController()!!.sendCustomCommand(PlaybackActions.getRewind10(), Bundle.EMPTY)
            // `Heard` records only seek discontinuities, so the first entry is the rewind.
            app.until { heard.seeks.isNotEmpty() }
            // back by about 10 s
            assertEquals(-10_000f, heard.seeks.first().let { (from, to) -> to - from }.toFloat(), 1_000f)
        }
    }

    @Test
    fun `the player opened from the mini player skips forward 10 s and plays at the speed picked on its wheel`() {
        val app = StartedApp()
        app.listening { heard ->
            ShadowAudioTrack.addAudioDataListener(holding)
            // The `holding` listener keeps the output blocked, so the position stays near the
            // start and a forward skip of 10 s is measurable.
            app.click("3 min")
            app.click("Listening to")
            // `described` waits for the button, because the full player opened by "Listening to"
            // composes after the click.
            app.tap(app.described("Forward 10 seconds"))
            app.until { heard.seeks.isNotEmpty() }
            // on by about 10 s
            assertEquals(10_000f, heard.seeks.first().let { (from, to) -> to - from }.toFloat(), 1_000f)
            // "1x" is the speed label, and clicking it opens the speed wheel.
            app.click("1x")
            // one row of the wheel (32 px) up past the touch slop (8 px): from 1.00 to 1.25
            app.drag(app.node("1.00"), -40f)
            app.click("CONFIRM")
            app.until { "1.25x" in app.texts() }
            assertEquals(1.25f, heard.player.playbackParameters.speed)
        }
    }

    @Test
    fun `after the article the bottom bar's mini player plays the ended audio again and its close stops it and goes away`() {
        val app = StartedApp()
        app.listening { heard ->
            app.click("3 min")
            app.untilEnded(heard)
            // The article's entry is kept before leaving it, so `untilReconnected` can wait for
            // that screen to stop.
            val article = app.activity.navController.currentBackStackEntry!!
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.until { app.route == Destination.HomeNews.route() }
            app.untilReconnected(article)
            // the mini player's play and close buttons follow its texts
            val (play, close) = app.node("Listening to").parent!!.children.takeLast(2)
            assertEquals(listOf("Play"), play.children.single().config.getOrNull(SemanticsProperties.ContentDescription))
            // Both lists are cleared, so the checks below see only the replay.
            heard.states.clear()
            heard.seeks.clear()
            app.tap(play)
            app.untilEnded(heard)
            // Replaying ended audio seeks to position 0 first, and that seek is the first one
            // recorded.
            assertEquals(0L, heard.seeks.first().second)
            app.tap(close)
            // Closing must both idle the player and remove the mini player's text.
            app.until { Player.STATE_IDLE in heard.states && "Listening to" !in app.texts() }
            assertNull(PlaybackHolder.getArticle())
        }
    }

    @Test
    fun `the notification's pause reaches the service's player and the app's own notification action plays it again`() {
        val app = StartedApp()
        app.listening { heard ->
            ShadowAudioTrack.addAudioDataListener(holding)
            app.click("3 min")
            val player = heard.player
            // The posted notifications are read on every call, because the notification is
            // replaced as playback changes.
            val actions = { shadowOf(app.app.getSystemService(NotificationManager::class.java)).allNotifications.flatMap { it.actions.orEmpty().asList() } }
            app.until { actions().any { it.title == "Pause" } }
            // the system hands the tapped action's intent to the service
            heard.service.onStartCommand(shadowOf(actions().first { it.title == "Pause" }.actionIntent).savedIntent, 0, 1)
            app.until { !player.playWhenReady }
            // the article's notification (ArticleAudioNotifier) goes through NotificationActionService
            ArticleAudioNotifier.getPlayPendingIntent(app.app).send()
            app.until { player.playWhenReady }
            // Opening the latch releases the held audio output, so the file can play through to
            // its end.
            audioOut.countDown()
            app.untilEnded(heard)
        }
    }

    @Test
    fun `tapping a video's still plays its file from the server in the shared video player`() {
        val app = StartedApp()
        app.openArticle("/world/media-test-video/", "MEDIA0003")
        // The still is found by a content description that contains "Test video 2".
        val still = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Test video 2") == true }
        app.until { app.nodes().any(still) }
        app.tap(app.nodes().first(still))
        app.until { PlaybackHolder.arcPlayer?.player?.currentMediaItem != null }
        assertEquals(server.baseUrl() + "media/MEDIA0003/video.mp4", PlaybackHolder.arcPlayer!!.player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    /** The audio output holds the first data it gets until this opens (Robolectric's takes a whole file at once): the player stays at its start. */
    private val audioOut = CountDownLatch(1)
    /**
     * This runs on the thread that writes audio and blocks it for up to 60 s. The latch has a
     * count of 1, so once a `countDown` opens it, every later write passes straight through.
     */
    private val holding = ShadowAudioTrack.OnAudioDataWrittenListener { _, _, _ -> audioOut.await(60, TimeUnit.SECONDS) }

    /** The service's player and what a listener on it gets: the states that it reaches and its seeks (from, to in ms). */
    private class Heard(val service: PlaybackService) : Player.Listener {
        /**
         * `single()` assumes the service holds exactly one session, and it throws if there are
         * none or several.
         */
        val player = service.sessions.single().player
        val states = mutableListOf<Int>()
        val seeks = mutableListOf<Pair<Long, Long>>()
        /**
         * The lists above are initialised first, so callbacks can append to them. Only events
         * after construction are recorded.
         */
        init { player.addListener(this) }
        override fun onPlaybackStateChanged(state: Int) { states += state }
        override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
            // Automatic transitions are left out, so each pair is one seek, for example (0, 10000)
            // for a skip forward of 10 s from the start.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += old.positionMs to new.positionMs
        }
    }

    /**
     * Until the player has ended. Robolectric's audio output takes the data at once, but what ExoPlayer had not yet seen
     * played when the last data was written plays out on Robolectric's clock: each check moves it on by a second.
     */
    private fun StartedApp.untilEnded(heard: Heard) {
        // Each check first moves the main looper's clock on by one second, so the audio left
        // unplayed runs out over repeated checks.
        val ended = {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Player.STATE_ENDED in heard.states
        }
        // The player loads and renders on threads of the real clock: on a loaded machine they may take several of until's waits.
        repeat(5) { try { return until(ended) } catch (slow: AssertionError) {} }
        // After five failed tries the error reports the player's position, buffer and states for
        // diagnosis.
        heard.player.run { throw AssertionError("not ended: state $playbackState at $currentPosition of $duration ms, buffered to $bufferedPosition, loading $isLoading, states ${heard.states}") }
    }

    /** A screen that has stopped (left or covered) lets the players' shared controller go: until the one connected again is drawn with. */
    private fun StartedApp.untilReconnected(left: NavBackStackEntry) {
        // Both must hold: the left screen has dropped below STARTED, and the controller has
        // connected again.
        until { !left.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && holderController()?.isConnected == true }
        settle(1)
    }

    /** With the real PlaybackService's session for the players' media controller, as a device binds it, a signed-in reader on the audio article. */
    private fun StartedApp.listening(block: (Heard) -> Unit) {
        // Robolectric fails `bindService` for actions in this set. It is emptied so the session
        // interface can be bound, and the action is added back in `finally`.
        val unbindable = shadowOf(InstrumentationRegistry.getInstrumentation()).unbindableActions
        val service = Robolectric.buildService(PlaybackService::class.java).create()
        try {
            unbindable.clear()
            // Binding to `PlaybackService` returns the binder from this service's own `onBind`, so
            // the app's controller talks to the real session.
            shadowOf(app as Application).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java),
                service.get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE)))
            // Any controller from before the service was registered is dropped, so the next one
            // binds to this service.
            forgetPlayers()
            signIn("audio-reader")
            openArticle("/world/media-test-audio/", "MEDIA0002")
            // The screen the article covered must stop and the controller must reconnect before
            // the test body runs.
            untilReconnected(activity.navController.previousBackStackEntry!!)
            block(Heard(service.get()))
        } finally {
            // The latch is opened before the listener is removed, so no writer thread stays
            // blocked after the test.
            audioOut.countDown()
            ShadowAudioTrack.removeAudioDataListener(holding)
            forgetPlayers()
            service.destroy()
            unbindable.add(MediaSessionService.SERVICE_INTERFACE)
        }
    }

    private fun StartedApp.described(description: String): SemanticsNode {
        // `contains` matches descriptions that hold the text as a part, not only equal ones.
        val described = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
        until { nodes().any(described) }
        return nodes().first(described)
    }

    /** A finger dragging [node] by [dy] and resting before it lifts, on the Compose view that shows it. */
    private fun StartedApp.drag(node: SemanticsNode, dy: Float) {
        // Walks the view tree and collects every Compose root, which exposes `RootForTest`.
        fun views(view: View): List<View> = if (view is RootForTest) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty()
        fun ids(node: SemanticsNode): List<Int> = listOf(node.id) + node.children.flatMap { ids(it) }
        val global = WindowManagerGlobal.getInstance()
        // Every window root is searched, not only the activity's. The one chosen is the root whose
        // unmerged semantics tree holds the node's id.
        val window = global.viewRootNames.flatMap { views(global.getRootView(it)) }.first { node.id in ids((it as RootForTest).semanticsOwner.unmergedRootSemanticsNode) }
        // Every event is placed at the node's centre plus the vertical offset `y`.
        val center = node.boundsInWindow.center
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) {
            // All events share `start` as their down time, so they form one gesture. Each event is
            // followed by 20 ms of main-looper time.
            window.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, center.x, center.y + y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        // Eight equal steps are taken: with `dy` at -40 the offsets are -5, -10, … -40.
        for (step in 1..8) send(MotionEvent.ACTION_MOVE, dy * step / 8)
        // After the 200 ms rest, the move and release repeat the last offset, so the finger does
        // not move before it lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        send(MotionEvent.ACTION_MOVE, dy)
        send(MotionEvent.ACTION_UP, dy)
        settle(1)
    }

    private fun holderController(): MediaController? {
        // Returns null when the holder is null. Otherwise it calls the holder's `getState` and
        // reads the `State`'s current value.
        val holder = Class.forName("audio.MediaControllerHolder").getDeclaredField("instance").apply { isAccessible = true }.get(null)
        @Suppress("UNCHECKED_CAST")
        return (holder?.javaClass?.getMethod("getState")?.invoke(holder) as androidx.compose.runtime.State<MediaController?>?)?.value
    }

    /** Two fingers moving apart over [view]. */
    private fun pinch(view: View) {
        val start = SystemClock.uptimeMillis()
        // Two finger pointers are set up, with ids 0 and 1.
        val properties = Array(2) { index -> MotionEvent.PointerProperties().apply { id = index; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, pointers: Int, spread: Float, time: Long) = MotionEvent.obtain(start, time, action, pointers, properties,
            Array(2) { index -> MotionEvent.PointerCoords().apply { x = 300f + if (index == 0) -spread else spread; y = 300f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // Puts pointer index 1 into the action, so the pointer-down and pointer-up events refer to
        // the second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // With one pointer, only the first coordinate, x = 200, is used.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 100f, start))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or second, 2, 100f, start + 10))
        // The spread grows from 125 to 300 over 8 moves at 20 ms intervals. The fingers end at x =
        // 0 and x = 600, up from 200 and 400, which is 600 px apart instead of 200.
        for (step in 1..8) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, 100f + step * 25f, start + 10 + step * 20L))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or second, 2, 300f, start + 200))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, 300f, start + 210))
    }
}
