/*
 * Covers the home feed's jobs, each in a freshly started app. Tapping a section should bring up
 * its sub-sections and its front. Tapping an article opens the article route, carrying the
 * article's path as a navigation argument. An article's more menu, used while signed out, leads to
 * the create-account dialog. A section's web address opens the DeepLink destination showing that
 * section's front, and its ad slot logs a no-fill request with the section's targeting.
 */
package com.telravex.android

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import testing.AppStubServer

/** The home feed's jobs from the app's start: sections, sub-sections, an article, its more menu, a section link and its front's ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class HomeFeedJobTest : AppStubServer() {

    @Test
    fun `a section shows its sub-sections and front, and a tapped article opens the article route`() {
        val app = StartedApp()
        app.click("Life")
        // Both the sub-section's name and an article of the section's front must show before the
        // article is tapped.
        app.until { app.texts().containsAll(listOf("Horoscopes", "Test article 6")) }

        app.click("Test article 6")
        app.until { app.route == Destination.HomeNewsDetailArticle.baseRouteWithParams }
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, app.route)
        // The navigation argument holds the site-relative path, not a full address.
        assertEquals("/life/horoscopes/article-test-article-6/",
            app.activity.navController.currentBackStackEntry?.arguments?.getString("articleUrl"))
    }

    @Test
    fun `an article's more menu offers saving, which asks a signed-out reader for a free account`() {
        val app = StartedApp()
        val more = app.activity.getString(R.string.cd_more)
        // The match is on containment, so a content description that includes the localised "more"
        // text among other words still counts.
        val isMore = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(more) == true }
        app.until { app.nodes().any(isMore) }
        app.tap(app.nodes().first(isMore))
        app.click(app.activity.getString(R.string.save_for_later))
        // Saving while signed out does not save; it raises the dialog titled with the
        // create-account string.
        app.until { app.activity.getString(R.string.label_create_account_dialog_title) in app.texts() }
    }

    @Test
    fun `a section's link opens the home screen on that section's front`() {
        val app = StartedApp()
        app.open("https://www.telravex.com/world/")
        // The link lands on the DeepLink destination, so the section is checked by the front's
        // article text instead of by the route.
        assertEquals(Destination.DeepLink.baseRoute, app.route)
        app.until { "Test article 3" in app.texts() }
        // the front's ad slot asks the ad stand-in for an ad of the config's unit with the section's targeting; none fills it
        app.until { ShadowLog.getLogsForTag("adsCompose").any { "No fill for /1000/newsapp/world " in it.msg && "adpg=world" in it.msg } }
    }
}
