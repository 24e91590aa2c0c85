package com.telravex.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import app.article6.SettingsViewModel
import app.di.StartedApp
import app.settings.settingsDataStore
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import testing.AppStubServer
import java.time.Duration

/** The account jobs from the app's start: log in and out, register, subscribe, settings, delete account, review. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class AccountJobTest {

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

    private val app get() = ApplicationProvider.getApplicationContext<NewsApplication>()

    private fun start(link: String? = null): ActivityController<HomeActivity> {
        shadowOf(app).declareActionUnbindable(MediaSessionService.SERVICE_INTERFACE)
        StartedApp.unstickComposeDispatcher()
        // a fresh install's settings, as StartedApp's start clears them
        runBlocking { app.settingsDataStore.edit { it.clear() } }
        // the served remote config, as a device holds it from an earlier run: the services' addresses
        runBlocking { app.environmentManager.getLabelRange().single() }
        StartedApp.endEndlessAnimations()
        val intent = Intent(app, HomeActivity::class.java)
        link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { settle(2) }
    }

    private fun settle(seconds: Int = 1) = repeat(seconds * 10) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun waitFor(activity: HomeActivity, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) settle(1)
        assertTrue(texts(activity).toString(), done())
    }

    // the Compose roots of every window: the activity's and its dialogs' and sheets'
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun roots() = WindowManagerGlobal.getInstance().let { it.viewRootNames.flatMap { name -> roots(it.getRootView(name)) } }

    private fun nodes(root: RootForTest): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { nodes(it) }

    private fun texts(activity: HomeActivity) =
        nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun node(activity: HomeActivity, text: String) = nodes().first { n ->
        n.config.getOrNull(SemanticsProperties.TestTag) == text ||
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }

    /** Clicks the clickable that holds the node with the text or test tag. */
    private fun click(activity: HomeActivity, text: String) {
        generateSequence(node(activity, text)) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle(1)
    }

    private fun type(activity: HomeActivity, tag: String, text: String) {
        node(activity, tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(1)
    }

    /** The login's callback link; as StartedApp.signIn, once more if the start's own session refresh answered after it. */
    private fun signIn(controller: ActivityController<HomeActivity>, code: String) {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://news.example/home?code=$code"))
        repeat(2) {
            controller.newIntent(link)
            if (runCatching { waitFor(controller.get()) { tier() !is UserTier.Anonymous } }.isSuccess) return
        }
        controller.newIntent(link)
        waitFor(controller.get()) { tier() !is UserTier.Anonymous }
    }

    private fun route(activity: HomeActivity) = activity.navController.currentDestination?.route

    private fun settings(): HomeActivity = start().get().also {
        it.navController.navigate(Destination.UserSettings.baseRoute)
        settle()
    }

    private fun tier() = runBlocking { app.sessionUseCase.getUserSession() }.userTier

    @Test
    fun `log in through the hosted page and its callback link, see it in settings, log out`() {
        val controller = start()
        val activity = controller.get()
        activity.navController.navigate(Destination.UserSettings.baseRoute)
        settle()
        assertTrue(tier() is UserTier.Anonymous)
        click(activity, "Log in")
        // the hosted login opens in a Custom Tab
        assertEquals(app.environmentManager.getSiteName(), shadowOf(activity).nextStartedActivityForResult.intent.dataString)
        // its callback link brings the code back
        signIn(controller, "code-1")
        waitFor(activity) { "Log out" in texts(activity) }
        assertTrue(texts(activity).toString(), "Test User" in texts(activity))
        assertTrue(tier() !is UserTier.Anonymous)

        click(activity, "Log out")
        waitFor(activity) { tier() is UserTier.Anonymous && route(activity) == Destination.HomeNews.route() }
    }

    @Test
    fun `register from the register link through benefits, account type, form, then confirm the email`() {
        val activity = start("https://www.telravex.com/user/register").get()
        click(activity, "register_free_account_tab")
        click(activity, "register_continue_btn")
        assertEquals(Destination.RegisterAccountTypeScreen.baseRoute, route(activity))
        click(activity, "create_account_new_account_btn")
        assertEquals(Destination.RegisterFormScreen.baseRoute, route(activity))
        type(activity, "register_email_input", "new-reader@example.com")
        type(activity, "register_password_input", "Tr0ub4dor&3")
        click(activity, "register_create_account_btn")
        waitFor(activity) { route(activity) == Destination.RegisterConfirmEmailScreen.baseRoute }
    }

    @Test
    fun `register from the Saved tab's regwall`() {
        val activity = start().get()
        activity.navController.navigate(Destination.Bookmarks.baseRoute)
        waitFor(activity) { "Create a free account" in texts(activity) }
        click(activity, "CONTINUE")
        assertEquals(Destination.RegisterAccountTypeScreen.baseRoute, route(activity))
    }

    @Test
    fun `settings' theme, system font and text size take effect where the app reads them, help opens in the browser, about in the app`() {
        val activity = settings()
        click(activity, "Dark")
        assertEquals("Dark", app.settingUseCase.getUserName())
        // HomeActivity's theme takes it: drawn dark
        assertTrue(NewsApplication.isStarted())
        click(activity, "Light")
        assertFalse(NewsApplication.isStarted())

        // a text size kept as the slider's drag ends (a drag is not replayed here: its last frames race the screen's
        // state); the article reads it only with the system font off
        ViewModelProvider(activity.navController.currentBackStackEntry!!)[SettingsViewModel::class.java].updateFontScale(1.3f, true)
        assertEquals(1f, app.settingUseCase.getFontScale())
        val systemFont = nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        systemFont.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertFalse(app.settingUseCase.isCompactMode())
        assertEquals(1.3f, app.settingUseCase.getFontScale())

        click(activity, "Frequently asked questions")
        assertEquals("https://help.example/helpcentre/s/global-search/Mobile Access & Apps", shadowOf(activity).nextStartedActivity.dataString)
        click(activity, "Terms and conditions")
        assertEquals(Destination.ActionBarWebViewContainer.baseRouteWithParams, route(activity))
    }

    @Test
    fun `subscribe from settings and from a front's paywall, to the plans screen where the store offers nothing to buy`() {
        val activity = settings()
        click(activity, "Buy a subscription")
        assertEquals(Destination.SubscriptionBenefits.baseRoute, route(activity))
        click(activity, "register_continue_btn")
        assertEquals(Destination.BuySubscription.baseRoute, route(activity))
        // the billing stand-in answers unpaid: no plan, so nothing can be bought
        assertTrue(node(activity, "subscription_buy_btn").config.contains(SemanticsProperties.Disabled))
        assertTrue(tier() is UserTier.Anonymous)

        // an anonymous reader's gift on a front: the paywall dialog leads to the plans
        activity.navController.popBackStack(Destination.HomeNews.route(), false)
        waitFor(activity) { nodes().any { "More" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        nodes().first { "More" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.parent!!
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle(1)
        click(activity, "Gift this article")
        click(activity, "PAYWALL SUBSCRIPTION PLANS")
        assertEquals(Destination.BuySubscription.baseRoute, route(activity))
    }

    @Test
    fun `a reader whose linked store receipt is paid sees the subscription in settings, with nothing left to buy`() {
        val started = StartedApp()
        started.signIn("code-4")
        try {
            started.subscribe(server)
        } finally {
            server.setReceiptsPaidForTests(false)
        }
        started.navigate(Destination.UserSettings.baseRoute)
        started.until { "Subscriber" in started.texts() }
        assertFalse("Buy a subscription" in started.texts())
    }

    @Test
    fun `delete account from settings opens the account page of the served config`() {
        val controller = start()
        val activity = controller.get()
        signIn(controller, "code-2")
        activity.navController.navigate(Destination.UserSettings.baseRoute)
        settle()
        click(activity, "Delete account")
        settle(2)
        assertEquals(Destination.DeleteAccount.route(), route(activity))
        assertEquals(server.baseUrl() + "delete-account/", shadowOf(activity).nextStartedActivityForResult.intent.dataString)
    }

    @Test
    fun `the review link starts the in-app review flow`() {
        ShadowLog.clear()
        start("newsapp://www.news.example/review")
        settle(2)
        assertTrue(ShadowLog.getLogsForTag("InAppReview").toString(), ShadowLog.getLogsForTag("InAppReview").isNotEmpty())
    }
}
