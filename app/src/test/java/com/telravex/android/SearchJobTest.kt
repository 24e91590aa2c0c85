/*
 * Runs a search in the started app. The top bar's icon opens the Search route, and the query is
 * handed to SearchViewModel directly. The served results are checked, then one is opened on the
 * article detail route with its full URL as the route argument.
 */
package com.telravex.android

import app.article6.SearchViewModel
import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Search from the app's start: the top bar's search, the served results, an opened result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class SearchJobTest : AppStubServer() {

    @Test
    fun `the top bar's search lists the served matches and a result opens the article route`() {
        val app = StartedApp()
        app.click("appbar_search_icon")
        app.until { app.route == Destination.Search.baseRoute }
        assertEquals(Destination.Search.baseRoute, app.route)

        // the search box's keyboard action, which Robolectric's text input can't press
        app.viewModel(SearchViewModel::class.java).search("weather")
        // Test article 2 must show and Test article 1 must not, so the list holds only what the
        // server matched for the query.
        app.until { "Test article 2" in app.texts() }
        assertTrue(app.texts().none { it == "Test article 1" })

        app.click("Test article 2")
        app.until { app.route == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, app.route)
        // The route argument is absolute: the server's base URL joined to the result's relative
        // path.
        assertEquals(server.baseUrl() + "canada/article-test-article-2/",
            app.activity.navController.currentBackStackEntry?.arguments?.getString("articleUrl"))
    }
}
