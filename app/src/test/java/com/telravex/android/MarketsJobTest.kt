package com.telravex.android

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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.AppStubServer
import java.time.Duration

/** The markets jobs from the app's start: company pages by the stock link, their key quote data, and the alert bell's sign-in rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class MarketsJobTest {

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

    private lateinit var controller: ActivityController<HomeActivity>
    private val activity get() = controller.get()

    private fun viewIntent(link: String?) = Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java)
        .also { intent -> link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) } }

    private fun start(link: String? = null) {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        controller = Robolectric.buildActivity(HomeActivity::class.java, viewIntent(link)).setup()
        settle()
    }

    private fun settle(seconds: Int = 4) = repeat(seconds * 10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    // the activity's window and the dialogs' windows
    private fun nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val windows = listOf(activity.window.decorView) + org.robolectric.shadows.ShadowDialog.getShownDialogs().map { it.window!!.decorView }
        return windows.flatMap { roots(it) }.flatMap { all(it) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts() = nodes().flatMap { it.texts() }

    private fun route() = activity.navController.currentDestination?.route

    /** The first node that matches, waiting for it up to ten seconds (the app answers on other threads). */
    private fun find(what: String, match: (SemanticsNode) -> Boolean): SemanticsNode {
        repeat(10) { nodes().firstOrNull(match)?.let { return it }; settle(1) }
        return nodes().firstOrNull(match) ?: throw AssertionError("no $what in ${texts()}")
    }

    private fun node(what: String) = find(what) { it.texts().any { text -> text.endsWith(what) } || it.config.getOrNull(SemanticsProperties.TestTag) == what }

    /** Taps the clickable node that holds the text, description or test tag. */
    private fun tap(what: String, seconds: Int = 2) {
        val target = generateSequence(node(what)) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        settle(seconds)
    }

    @Test
    fun `the stock link opens the company page with its quote, chart and news, and its key quote data`() {
        start("tgam://www.telravex.com/investing/markets/stocks/TSTC.TO/")
        assertEquals(Destination.CompanyPage.baseRouteWithParams, route())
        node("Test company")
        assertTrue(texts().toString(), "52.10 " in texts())
        tap("ALL DATA", 3)
        assertEquals(Destination.CompanyQuoteData.baseRouteWithParams, route())
        assertTrue(texts().toString(), node("TSTC.TO key quote data").let { texts() }.contains("51.00 - 52.60"))
    }

    @Test
    fun `the company page's alert bell asks an anonymous reader for an account`() {
        start("tgam://www.telravex.com/investing/markets/stocks/TSTC.TO/")
        tap("Alerts")
        node("Create a free account")
        assertTrue(texts().toString(), texts().none { it.endsWith("Target price") })
    }
}
