package com.telravex.android

import app.article6.ArticleViewModel
import app.di.StartedApp
import com.telravex.android.domain.usecase.paywall.PaywallMode
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.ArticleUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/**
 * Reading from the start under the code's rules: the paywall decision for a subscribers-only article, an expired
 * gift link, an article opened by its deep link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class ReadingJobTest : AppStubServer() {

    /** The reader taps [title] on the home feed; the article's state, waited for with the main looper's clock held. */
    private fun StartedApp.read(title: String): ArticleUiState.NativeContent {
        click(title)
        val article = viewModel(ArticleViewModel::class.java)
        untilHeld { article.uiStateLive.value is ArticleUiState.NativeContent }
        return article.uiStateLive.value as ArticleUiState.NativeContent
    }

    /** A deep link to the subscribers-only test article 4 (nothing listens on this machine's port 1). */
    private val link = "https://localhost:1/business/article-test-article-4/"

    @Test
    @Config(qualifiers = "h1000dp") // tall enough that the article below the home front's ad row is drawn
    fun `a signed-out reader opening a subscribers-only article meets the wall the paywall service decides`() {
        val app = StartedApp()
        val state = app.read("Test article 4")
        assertTrue(state.paywallMode is PaywallMode.AnalyticsTypePaywallMode)
        assertEquals("paywall-hard", state.paywallMode.analyticsWallType)
        app.until { "Keep reading with a subscription" in app.texts() }
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough that the article below the home front's ad row is drawn
    fun `a subscriber reads a subscribers-only article without a wall`() {
        val app = StartedApp()
        app.signIn("reader")
        app.subscribe(server)
        val state = app.read("Test article 4")
        assertEquals(null, state.paywallMode.analyticsWallType)
        assertTrue(state.article!!.items.toString().contains("First paragraph of test article 4"))
        assertFalse("Keep reading with a subscription" in app.texts())
    }

    /** The article screen that the start's link opened on the deep-link route, once it shows the article's page. */
    private fun StartedApp.webPage(): ArticleUiState.WebViewUrl {
        assertEquals(Destination.DeepLink.baseRoute, route)
        val article = viewModel(ArticleViewModel::class.java)
        until { article.uiStateLive.value is ArticleUiState.WebViewUrl }
        return article.uiStateLive.value as ArticleUiState.WebViewUrl
    }

    @Test
    fun `an article deep link opens the article screen, as the link's web page when its native copy can't be had`() {
        val app = StartedApp(link)
        val page = app.webPage()
        assertTrue(page.url, page.url.startsWith(link + "?"))
        assertFalse(page.showGiftExpiredDialog)
    }

    @Test
    fun `an expired gift link is walled`() {
        val app = StartedApp("$link?intcmp=gift_expired")
        assertTrue(app.webPage().showGiftExpiredDialog)
        app.until { "This gift link has expired" in app.texts() }
        // the wall's parts stand one under another: its sign-in prompt below its button, not drawn over its title
        assertTrue(app.node("SEE SUBSCRIPTION PLANS").boundsInRoot.bottom <= app.node("Already have an account? Log in or register").boundsInRoot.top)
    }
}
