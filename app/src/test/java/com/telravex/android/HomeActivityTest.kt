package com.telravex.android

import app.di.StartedApp
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.telravex.android.ui.navigation.BottomNavItem
import com.telravex.android.ui.navigation.Destination
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.AppStubServer
import java.time.Duration

/** The app's start: the launcher activity over the stub server, its links and its bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class HomeActivityTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppStubServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            AppStubServer.stop(server)
        }
    }

    private fun start(link: String? = null): HomeActivity {
        StartedApp.unstickComposeDispatcher()
        // as the start does: Robolectric's null service name would end the players' media controller
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        val intent = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
        link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { settle() }
    }

    // The app's network calls run on their own threads; the main looper takes their results.
    private fun settle(seconds: Int = 4) = repeat(seconds * 10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(activity: HomeActivity): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots(activity.window.decorView).flatMap { all(it) }
    }

    private fun texts(activity: HomeActivity) =
        nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun route(activity: HomeActivity) = activity.navController.currentDestination?.route

    @Test
    fun `the home feed shows the served front's articles`() {
        val activity = start()
        assertEquals(Destination.HomeNews.route(), route(activity))
        assertTrue(texts(activity).toString(), texts(activity).any { it.startsWith("Test article") })
    }

    @Test
    fun `a link opens its screen`() {
        val activity = start("tgam://www.telravex.com/play")
        assertEquals(Destination.Puzzles.baseRoute, route(activity))
        assertEquals(Destination.RegisterAccountTypeScreen.baseRoute,
            route(start("newsapp://news.example/register")))
    }

    @Test
    fun `a tab of the bottom bar opens its screen`() {
        val activity = start()
        val icon = nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == BottomNavItem.PuzzlesTab.testTag }
        // the tab's clickable box holds the icon
        val tab = generateSequence(icon) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        tab.config[SemanticsActions.OnClick].action!!.invoke()
        settle(1)
        assertEquals(Destination.Puzzles.baseRoute, route(activity))
    }
}
