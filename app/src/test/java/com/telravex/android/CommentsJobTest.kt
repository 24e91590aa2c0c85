package com.telravex.android

import app.article6.ArticleViewModel
import app.di.StartedApp
import com.telravex.android.ui.state.comments.CommentsUiEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/**
 * Comments from the start, through the article's ViewModel as the graph builds it (the article screen waits to come
 * into the build): a registered reader is offered a subscription, a subscriber opens the article's comments.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class CommentsJobTest : AppStubServer() {

    @Test
    fun `a registered reader is asked to subscribe for the comments, a subscriber opens them`() {
        val app = StartedApp()
        app.signIn("reader")
        val article = app.graphViewModel(ArticleViewModel::class.java)
        // as the article screen does for the article it shows
        article.articleId = "TEST0001"

        article.onCommentsUiEvent(CommentsUiEvents.OnCommentsIconClick)
        app.until { article.commentsUiStateFlow.value.showSubscribeDialog }
        assertEquals(false, article.commentsUiStateFlow.value.navigateToComments)

        app.subscribe(server)
        article.onCommentsUiEvent(CommentsUiEvents.OnCommentsIconClick)
        app.until { article.commentsUiStateFlow.value.navigateToComments }
        val comments = article.commentsUiStateFlow.value.commentsUrl!!
        assertTrue(comments, comments.startsWith(server.baseUrl() + "comments/") && "TEST0001" in comments)
    }
}
