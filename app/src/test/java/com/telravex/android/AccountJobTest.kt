/*
 * Drives the full NewsApplication through StartedApp against the stub server from AppStubServer.
 * Each test starts the app and moves through it by clicking texts or tags, navigating to routes or
 * following links. It then waits with until or settle and checks routes, shown texts, the
 * session's user tier, stored settings and the intents Robolectric records as started. Sign-in
 * goes through signIn with a code, and the paid-receipt test resets the server's receipt state in
 * finally, so later tests see unpaid receipts again.
 */
package com.telravex.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import app.article6.SettingsViewModel
import app.di.StartedApp
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import testing.AppStubServer

/** The account jobs from the app's start: log in and out, register, subscribe, settings, delete account, review. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class AccountJobTest : AppStubServer() {

    /**
     * Sets the text field through its SetText semantics action, as typing would, then settles once
     * before the next step reads the screen.
     */
    private fun StartedApp.type(tag: String, text: String) {
        node(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle(1)
    }

    /**
     * Starts the app and goes straight to the user settings route.
     */
    private fun settings() = StartedApp().apply { navigate(Destination.UserSettings.baseRoute) }

    /**
     * Reads the tier from the current session; Anonymous means nobody is signed in.
     */
    private fun StartedApp.tier() = session().userTier

    @Test
    fun `log in through the hosted page and its callback link, see it in settings, log out`() {
        val app = settings()
        assertTrue(app.tier() is UserTier.Anonymous)
        app.click("Log in")
        // the hosted login opens in a Custom Tab
        assertEquals(app.app.environmentManager.getLoginUrl(), shadowOf(app.activity).nextStartedActivityForResult.intent.dataString)
        // its callback link brings the code back
        app.signIn("code-1")
        // Log out appears only after the sign-in from the callback code has finished, and Test
        // User is then shown.
        app.until { "Log out" in app.texts() }
        assertTrue(app.texts().toString(), "Test User" in app.texts())
        assertTrue(app.tier() !is UserTier.Anonymous)

        app.click("Log out")
        // Logging out returns the tier to Anonymous and sends the app to the home news route;
        // until waits for both.
        app.until { app.tier() is UserTier.Anonymous && app.route == Destination.HomeNews.route() }
    }

    @Test
    fun `register from the register link through benefits, account type, form, then confirm the email, and again from the form`() {
        // Starting from the register link puts the reader where the free account tab can be
        // clicked.
        val app = StartedApp("https://www.telravex.com/user/register")
        app.click("register_free_account_tab")
        app.click("register_continue_btn")
        assertEquals(Destination.RegisterAccountTypeScreen.baseRoute, app.route)
        app.click("create_account_new_account_btn")
        assertEquals(Destination.RegisterFormScreen.baseRoute, app.route)
        app.type("register_email_input", "new-reader@example.com")
        app.type("register_password_input", "Tr0ub4dor&3")
        app.click("register_create_account_btn")
        app.until { app.route == Destination.RegisterConfirmEmailScreen.baseRoute }
        // back on the form, a second account
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.settle(1)
        assertEquals(Destination.RegisterFormScreen.baseRoute, app.route)
        app.type("register_email_input", "second-reader@example.com")
        app.click("register_create_account_btn")
        app.until { app.route == Destination.RegisterConfirmEmailScreen.baseRoute }
    }

    @Test
    fun `register from the Saved tab's regwall`() {
        val app = StartedApp()
        app.navigate(Destination.Bookmarks.baseRoute)
        // An anonymous reader on the Saved tab sees the regwall, and CONTINUE enters registration
        // at the account type step.
        app.until { "Create a free account" in app.texts() }
        app.click("CONTINUE")
        assertEquals(Destination.RegisterAccountTypeScreen.baseRoute, app.route)
    }

    @Test
    fun `settings' theme, system font and text size take effect where the app reads them (an article's paragraph), help opens in the browser, about in the app`() {
        val app = settings()
        app.click("Dark")
        // The choice is written to the setting use case at once.
        assertEquals("Dark", app.app.settingUseCase.getThemeMode())
        // HomeActivity's theme takes it: drawn dark
        assertTrue(NewsApplication.isStarted())
        app.click("Light")
        // NewsApplication.isStarted follows the theme choice: true after Dark, false after Light.
        assertFalse(NewsApplication.isStarted())

        // a text size kept as the slider's drag ends (a drag is not replayed here: its last frames race the screen's
        // state); the article reads it only with the system font off
        app.viewModel(SettingsViewModel::class.java).updateFontScale(1.3f, true)
        // With the system font still on, getFontScale reports 1 even though 1.3 was passed with
        // its keep flag set.
        assertEquals(1f, app.app.settingUseCase.getFontScale())
        // Tapping the first node that has a toggleable state turns isCompactMode off, after which
        // getFontScale reports the kept 1.3.
        app.tap(app.nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null })
        assertFalse(app.app.settingUseCase.isCompactMode())
        assertEquals(1.3f, app.app.settingUseCase.getFontScale())

        app.click("Frequently asked questions")
        // The help link leaves the app as an intent carrying the help URL, while the terms stay
        // inside the app on the web view container route.
        assertEquals("https://help.example/helpcentre/s/global-search/Mobile Access & Apps", shadowOf(app.activity).nextStartedActivity.dataString)
        app.click("Terms and conditions")
        assertEquals(Destination.ActionBarWebViewContainer.baseRouteWithParams, app.route)

        // an article's paragraph takes the text size (its style's 20 sp)
        app.openArticle("/canada/article-test-article-1/", "TEST0001")
        val layout = mutableListOf<TextLayoutResult>()
        app.node("First paragraph of test article 1, about local roads.").config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        // The paragraph style's 20 sp times the 1.3 scale gives 26 sp, checked to within 0.01.
        assertEquals(26f, layout.single().layoutInput.style.fontSize.value, 0.01f)
    }

    @Test
    fun `subscribe from settings and from a front's paywall, to the plans screen where the store offers nothing to buy`() {
        val app = settings()
        app.click("Buy a subscription")
        assertEquals(Destination.SubscriptionBenefits.baseRoute, app.route)
        app.click("register_continue_btn")
        assertEquals(Destination.BuySubscription.baseRoute, app.route)
        // the billing stand-in answers unpaid: no plan, so nothing can be bought
        assertTrue(app.node("subscription_buy_btn").config.contains(SemanticsProperties.Disabled))
        // Reaching the plans screen leaves the session unchanged: the reader is still anonymous.
        assertTrue(app.tier() is UserTier.Anonymous)

        // an anonymous reader's gift on a front: the paywall dialog leads to the plans
        app.activity.navController.popBackStack(Destination.HomeNews.route(), false)
        // Matches any node whose content description contains "More"; orEmpty means a node without
        // a description does not match.
        val more = { node: SemanticsNode -> "More" in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        app.until { app.nodes().any(more) }
        app.tap(app.nodes().first(more))
        app.click("Gift this article")
        app.click("SEE SUBSCRIPTION PLANS")
        assertEquals(Destination.BuySubscription.baseRoute, app.route)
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
        // Once the paid receipt is linked, settings shows Subscriber and no longer offers the buy
        // entry.
        started.until { "Subscriber" in started.texts() }
        assertFalse("Buy a subscription" in started.texts())
    }

    @Test
    fun `delete account from settings opens the account page of the served config`() {
        val app = StartedApp()
        app.signIn("code-2")
        app.navigate(Destination.UserSettings.baseRoute)
        app.click("Delete account")
        app.settle(2)
        assertEquals(Destination.DeleteAccount.route(), app.route)
        // The delete page URL comes from the config the stub serves, so it is built on the stub's
        // base URL.
        assertEquals(server.baseUrl() + "delete-account/", shadowOf(app.activity).nextStartedActivityForResult.intent.dataString)
    }

    @Test
    fun `the review link starts the in-app review flow`() {
        // Clearing the log first means any InAppReview entry comes from this launch of the review
        // link.
        ShadowLog.clear()
        StartedApp("newsapp://www.news.example/review").settle(2)
        // The logged entries serve as the failure message, so a failing run shows what was logged.
        assertTrue(ShadowLog.getLogsForTag("InAppReview").toString(), ShadowLog.getLogsForTag("InAppReview").isNotEmpty())
    }
}
