/*
 * Drives one signed-in reader through the comments gate of a single article. The same comments
 * button is tapped twice, first before subscribing and then after. The first tap only raises the
 * subscribe dialog in the article's view model, and the route stays on the article. After
 * subscribing, the tap navigates to the Comments destination, whose web page must load a comments
 * address carrying the article's id.
 */
package com.telravex.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.article6.ArticleViewModel
import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Comments from the start: an article open to comments shows their icon; a registered reader is offered a subscription, a subscriber opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class CommentsJobTest : AppStubServer() {

    @Test
    fun `a registered reader is asked to subscribe for the comments, a subscriber opens them`() {
        val app = StartedApp()
        app.signIn("reader")
        app.openArticle("/canada/article-test-article-1/", "TEST0001")
        val article = app.viewModel(ArticleViewModel::class.java)
        // Waiting for the comments icon first means the top-bar filter below counts the bar with
        // the comments button already in it.
        app.until { article.commentsUiStateFlow.value.showCommentsIcon }
        // the top bar's buttons, left to right: back, comments, share, heart
        val buttons = app.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 200f }.sortedBy { it.boundsInRoot.left }
        // Any clickable node whose top lies above 200 px is counted, so a count other than four
        // means index 1 may no longer be the comments button.
        assertEquals(4, buttons.size)
        app.tap(buttons[1])
        app.until { article.commentsUiStateFlow.value.showSubscribeDialog }
        // The route left on the article shows that, for a non-subscriber, the tap opened a dialog
        // instead of navigating.
        assertEquals(Destination.HomeNewsDetailArticle.baseRouteWithParams, app.route)

        app.subscribe(server)
        // The button node found before subscribing is reused.
        app.tap(buttons[1])
        app.until { app.route == Destination.Comments.baseRouteWithParams }
        val comments = shadowOf(app.page()).lastLoadedUrl
        assertTrue(comments, comments.startsWith(server.baseUrl() + "comments/") && "TEST0001" in comments)
    }
}
