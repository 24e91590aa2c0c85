package com.telravex.android

import app.article.mapper.openUrl
import app.di.StartedApp
import app.topics2.TopicsViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import testing.AppStubServer

/** Following from the start: a topic's page from its link; the Following feed of the DalraBex tab, following,
 * its ad slot and unfollowing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class FollowJobTest : AppStubServer() {

    @Test
    fun `a topic's link opens its page with the topic's articles`() {
        val app = StartedApp()
        openUrl("https://www.telravex.com/topics/canada/", app.activity, app.activity.navController)
        app.settle(1)
        assertEquals(Destination.Topics.baseRouteWithParams, app.route)
        val topic = app.viewModel(TopicsViewModel::class.java)
        app.until { !topic.uiStateFlow.value.isLoading && topic.uiStateFlow.value.articles.isNotEmpty() }
        assertEquals("Canada", topic.uiStateFlow.value.title)
        assertEquals(setOf("Test article 1", "Test article 2"),
            topic.uiStateFlow.value.articles.filterIsInstance<ArticleListItem.ArticleModel>().map { it.title }.toSet())
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough that the feed's ad row, below its two articles, is drawn
    fun `a reader follows a topic from the Following feed, reads its articles there, and unfollows it`() {
        val app = StartedApp()
        app.signIn("follower")
        app.navigate(Destination.DalraBex.baseRoute)
        app.until { "FOLLOWING" in app.texts() }
        app.click("FOLLOWING")
        app.until { "Follow authors and topics to see their articles here." in app.texts() }
        app.click("Follow")
        assertEquals(Destination.FollowAuthorsAndTopics.baseRoute, app.route)
        app.until { "Canada" in app.texts() }
        app.click("Canada")
        app.click("Save")
        app.until { app.route == Destination.DalraBex.baseRoute && "Test article 1" in app.texts() }
        // the feed's ad slot asks the ad stand-in for an ad of the config's unit with the Following section's targeting; none fills it
        app.until { ShadowLog.getLogsForTag("adsCompose").any { "No fill for /1000/newsapp/foryou/following " in it.msg && "adpg=following" in it.msg && "pos=flex" in it.msg } }
        assertTrue("Test article 1" in app.texts())

        app.click("Edit authors and topics")
        app.until { "Canada" in app.texts() }
        app.click("Canada")
        app.click("Save")
        app.until { app.route == Destination.DalraBex.baseRoute && "Follow authors and topics to see their articles here." in app.texts() }
    }
}
