package com.telravex.android

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.HomeStart
import testing.HomeStart.route
import testing.HomeStart.shows
import testing.HomeStart.start
import testing.HomeStart.until
import testing.HomeStart.tagged
import testing.HomeStart.tap
import testing.HomeStart.texts
import testing.HomeStart.withText

/** The in-app web pages from the app's start: a settings page in the action-bar web view, its links, the debug screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class WebPagesJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = HomeStart.serve()
    }

    /** A tap on a link of the page: the web view asks its client whether the app takes the address. */
    private fun follow(page: WebView, link: String) = page.webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun `the settings' terms open in the action-bar web view, and a section link there opens the section container`() {
        val activity = start()
        tap(activity, tagged(activity, "appbar_settings_icon"))
        tap(activity, withText(activity, activity.getString(R.string.label_settings_terms_and_conditions)))
        until { route(activity) == Destination.ActionBarWebViewContainer.baseRouteWithParams }
        assertEquals(Destination.ActionBarWebViewContainer.baseRouteWithParams, route(activity))
        until { activity.window.decorView.findViewWithTag<WebView>("WebViewTag") != null }
        val page = activity.window.decorView.findViewWithTag<WebView>("WebViewTag")
        assertEquals("https://www.news.example/appview/privacy-terms/terms-and-conditions/", shadowOf(page).lastLoadedUrl)

        assertTrue(follow(page, "https://www.telravex.com/world/"))
        until { route(activity) == Destination.SectionContainer.baseRouteWithParams }
        assertEquals(Destination.SectionContainer.baseRouteWithParams, route(activity))
        assertTrue(texts(activity).toString(), shows(activity, "World", "Test article 3"))
        tap(activity, withText(activity, "Test article 3"))
        until { route(activity) == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, route(activity))
    }

    @Test
    fun `the debug screens list the test articles, one opening on the web host, and the component library's packages`() {
        val activity = start()
        activity.navController.navigate(Destination.TestArticlesScreen.baseRoute)
        tap(activity, withText(activity, "Webview"))
        until { route(activity) == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, route(activity))
        assertEquals(HomeStart.server.baseUrl() + "business/rob-magazine/article-best-lawyers-in-canada-our-complete-listings/",
            activity.navController.currentBackStackEntry?.arguments?.getString("articleUrl"))

        activity.navController.navigate(Destination.ComponentLibraryScreen.baseRoute)
        assertTrue(texts(activity).toString(), shows(activity, "Component Library", "Select Package:"))
    }
}
