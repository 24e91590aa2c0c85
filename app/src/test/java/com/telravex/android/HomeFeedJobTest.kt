package com.telravex.android

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.HomeStart.open
import testing.HomeStart
import testing.HomeStart.route
import testing.HomeStart.shows
import testing.HomeStart.until
import testing.HomeStart.start
import testing.HomeStart.nodes
import testing.HomeStart.tap
import testing.HomeStart.texts
import testing.HomeStart.withText

/** The home feed's jobs from the app's start: sections, sub-sections, an article, its more menu, a section link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class HomeFeedJobTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = HomeStart.serve()
    }

    @Test
    fun `a section shows its sub-sections and front, and a tapped article opens the article route`() {
        val activity = start()
        tap(activity, withText(activity, "Life"))
        assertTrue(texts(activity).toString(), shows(activity, "Horoscopes", "Test article 6"))

        tap(activity, withText(activity, "Test article 6"))
        until { route(activity) == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, route(activity))
        assertEquals("/life/horoscopes/article-test-article-6/",
            activity.navController.currentBackStackEntry?.arguments?.getString("articleUrl"))
    }

    @Test
    fun `an article's more menu offers saving, which asks a signed-out reader for a free account`() {
        val activity = start()
        val more = activity.getString(R.string.cd_more)
        val isMore = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(more) == true }
        until { nodes(activity).any(isMore) }
        tap(activity, nodes(activity).first(isMore))
        tap(activity, withText(activity, activity.getString(R.string.save_for_later)))
        assertTrue(texts(activity).toString(), shows(activity, activity.getString(R.string.label_create_account_dialog_title)))
    }

    @Test
    fun `a section's link opens the home screen on that section's front`() {
        val activity = start()
        open("https://www.telravex.com/world/")
        assertEquals(Destination.DeepLink.baseRoute, route(activity))
        assertTrue(texts(activity).toString(), shows(activity, "Test article 3"))
    }
}
