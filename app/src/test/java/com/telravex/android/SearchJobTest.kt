package com.telravex.android

import app.article6.SearchViewModel
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.HomeStart
import testing.HomeStart.route
import testing.HomeStart.screenViewModel
import testing.HomeStart.shows
import testing.HomeStart.until
import testing.HomeStart.start
import testing.HomeStart.tagged
import testing.HomeStart.tap
import testing.HomeStart.texts
import testing.HomeStart.withText

/** Search from the app's start: the top bar's search, the served results, an opened result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class SearchJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = HomeStart.serve()
    }

    @Test
    fun `the top bar's search lists the served matches and a result opens the article route`() {
        val activity = start()
        tap(activity, tagged(activity, "appbar_search_icon"))
        until { route(activity) == Destination.Search.baseRoute }
        assertEquals(Destination.Search.baseRoute, route(activity))

        // the search box's keyboard action, which Robolectric's text input can't press
        screenViewModel(activity, SearchViewModel::class.java).search("weather")
        assertTrue(texts(activity).toString(), shows(activity, "Test article 2"))
        assertTrue(texts(activity).none { it == "Test article 1" })

        tap(activity, withText(activity, "Test article 2"))
        until { route(activity) == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, route(activity))
        assertEquals(HomeStart.server.baseUrl() + "canada/article-test-article-2/",
            activity.navController.currentBackStackEntry?.arguments?.getString("articleUrl"))
    }
}
