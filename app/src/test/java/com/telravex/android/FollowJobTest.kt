package com.telravex.android

import app.article.mapper.openUrl
import app.di.StartedApp
import app.topics2.TopicsViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.navigation.Destination
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import testing.AppStubServer

/** Following from the start: a topic's page from its link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class FollowJobTest {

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
}
