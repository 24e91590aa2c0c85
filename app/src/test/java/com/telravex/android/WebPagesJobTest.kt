/*
 * Follows the in-app web pages from settings and from the debug screens. The terms page must load
 * a fixed URL on the action-bar web view route. A site section link followed from there must open
 * the section container, and its listed article must open the detail route. The debug list's
 * Webview entry must open a served URL on the detail route, and the component library screen must
 * draw its header.
 */
package com.telravex.android

import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** The in-app web pages from the app's start: a settings page in the action-bar web view, its links, the debug screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class WebPagesJobTest : AppStubServer() {

    @Test
    fun `the settings' terms open in the action-bar web view, and a section link there opens the section container`() {
        val app = StartedApp()
        app.click("appbar_settings_icon")
        // The label is read from the app's string resource, so the click matches the text as it is
        // drawn.
        app.click(app.activity.getString(R.string.label_settings_terms_and_conditions))
        app.until { app.route == Destination.ActionBarWebViewContainer.baseRouteWithParams }
        assertEquals(Destination.ActionBarWebViewContainer.baseRouteWithParams, app.route)
        assertEquals("https://www.news.example/appview/privacy-terms/terms-and-conditions/", shadowOf(app.page()).lastLoadedUrl)

        // A link on the public site's section path must be handled in-app: follow has to return
        // true, and then the route switches to the section container.
        assertTrue(app.follow("https://www.telravex.com/world/"))
        app.until { app.route == Destination.SectionContainer.baseRouteWithParams }
        assertEquals(Destination.SectionContainer.baseRouteWithParams, app.route)
        app.until { app.texts().containsAll(listOf("World", "Test article 3")) }
        app.click("Test article 3")
        app.until { app.route == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, app.route)
    }

    @Test
    fun `the debug screens list the test articles, one opening on the web host, and the component library's packages`() {
        val app = StartedApp()
        app.navigate(Destination.TestArticlesScreen.baseRoute)
        app.click("Webview")
        app.until { app.route == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, app.route)
        // The articleUrl argument is the stub server's base URL joined to the debug article's
        // path.
        assertEquals(server.baseUrl() + "business/rob-magazine/article-best-lawyers-in-canada-our-complete-listings/",
            app.activity.navController.currentBackStackEntry?.arguments?.getString("articleUrl"))

        app.navigate(Destination.ComponentLibraryScreen.baseRoute)
        app.until { app.texts().containsAll(listOf("Component Library", "Select Package:")) }
    }
}
