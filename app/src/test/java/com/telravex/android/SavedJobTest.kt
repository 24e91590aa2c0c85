/*
 * Checks saving articles end to end in the app started over the stub server. Signed-in readers
 * save through HomeViewModel's more-menu calls or through the article top bar's heart.
 * BookmarkViewModel on the Saved route must then list the article and, once it is unsaved, reach
 * the Empty screen state. Anonymous readers instead get the LoginDialog state on the Saved tab and
 * the registration wall dialog from the more menu.
 */
package com.telravex.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.article6.ArticleViewModel
import app.article6.BookmarkViewModel
import app.di.StartedApp
import app.home.HomeViewModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.bookmark.BookmarkScreenState
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.HomeScreenDialogState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/** Saving articles from the start: the home feed's more menu, the Saved tab, and its wall for anonymous readers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class SavedJobTest : AppStubServer() {

    // the home feed's card of the served "Test article 1"
    private val article = Article.HammerHeadline(
        id = "TEST0001", uuid = "u1", url = "/canada/article-test-article-1/", accessLevel = null, readTime = null, timestamp = 0L,
        labels = null, headline = Article.Headline("Test article 1", ContentStyle.PB_6), byline = null, creditLine = null,
        articleAudio = null, articlePodcast = null, cardType = null, isGreyCard = false, dek = null,
        displayType = DisplayType.HammerHeadline1, tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true),
    )

    /**
     * Signing in comes first: the last test shows that the same more-menu save, done anonymously,
     * ends at the registration wall instead of a bookmark.
     */
    @Test
    fun `a reader saves an article from the home more menu, finds it on the Saved tab and removes it there`() {
        val app = StartedApp()
        app.signIn("menu-reader")
        val home = app.viewModel(HomeViewModel::class.java)
        home.onMoreMenuClick("home:canada", article)
        // The add event is sent only once the sheet is MoreMenu, because the result is read back
        // from that sheet's bookmarkUiState. The safe cast on the next wait keeps the condition
        // false, rather than throwing, while another sheet state is shown.
        app.until { home.uiStateLiveData.value?.articleToolsSheetState is ArticleToolsSheetState.MoreMenu }
        // the sheet's handler, for a registered reader
        home.trackMoreMenuEvent(MoreMenuUiEvent.OnAddBookmarkClick("home:canada", article))
        app.until { (home.uiStateLiveData.value?.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu)?.bookmarkUiState?.isBookmarked == true }

        app.navigate(Destination.Bookmarks.baseRoute)
        val saved = app.viewModel(BookmarkViewModel::class.java)
        // The whole id list is compared, not just membership, so a duplicate or extra row also
        // fails; TEST0001 is the hand-built card's id.
        app.until { saved.liveUiState.value?.bookmarks?.map { it.id } == listOf("TEST0001") }
        app.until { "Test article 1" in app.texts() }

        // the row's swipe
        saved.bookmarkArticle("TEST0001")
        // Unsaving leaves the row listed with isBookmarked false. Because none is also true for an
        // empty list, either outcome ends this wait.
        app.until { saved.liveUiState.value?.bookmarks?.none { it.isBookmarked } == true }
        // The unsaved row drops out only after a reload, which leaves the Empty screen state.
        saved.refresh()
        app.until { saved.liveUiState.value?.bookmarkScreenState == BookmarkScreenState.Empty }
    }

    @Test
    fun `a reader saves the open article with its heart, finds it on the Saved tab, and reopened unsaves it there`() {
        val app = StartedApp()
        app.signIn("article-reader")
        // the article top bar's last button: the heart, filled while the article is saved
        val heart = { app.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 200f }.maxBy { it.boundsInRoot.left } }
        // heart is a lambda, so each tap looks the node up again in the current tree. It takes the
        // rightmost clickable node whose top is above 200 px, which lets the second opening of the
        // article find its own button.
        app.openArticle("/canada/article-test-article-2/", "TEST0002")
        app.tap(heart())
        // eventsLive turning true is taken here as the article's saved state.
        app.until { app.viewModel(ArticleViewModel::class.java).eventsLive.value == true }

        app.navigate(Destination.Bookmarks.baseRoute)
        val saved = app.viewModel(BookmarkViewModel::class.java)
        app.until { saved.liveUiState.value?.bookmarks?.map { it.title } == listOf("Test article 2") }

        app.openArticle("/canada/article-test-article-2/", "TEST0002")
        val open = app.viewModel(ArticleViewModel::class.java)
        // The reopened screen must first report the article as saved, so that the next tap is
        // expected to turn it to false.
        app.until { open.eventsLive.value == true }
        app.tap(heart())
        app.until { open.eventsLive.value == false }
        app.navigate(Destination.Bookmarks.baseRoute)
        app.until { app.viewModel(BookmarkViewModel::class.java).liveUiState.value?.bookmarkScreenState == BookmarkScreenState.Empty }
    }

    @Test
    fun `an anonymous reader's Saved tab asks for an account`() {
        val app = StartedApp()
        app.navigate(Destination.Bookmarks.baseRoute)
        val saved = app.viewModel(BookmarkViewModel::class.java)
        app.until { saved.liveUiState.value?.bookmarkScreenState == BookmarkScreenState.LoginDialog }
        assertTrue(saved.liveUiState.value!!.bookmarks.isEmpty())
    }

    @Test
    fun `an anonymous reader who saves from the home more menu is asked for a free account`() {
        val app = StartedApp()
        val home = app.viewModel(HomeViewModel::class.java)
        home.onMoreMenuClick("home:canada", article)
        app.until { home.uiStateLiveData.value?.articleToolsSheetState is ArticleToolsSheetState.MoreMenu }
        // The sheet state alone does not mean the menu is drawn, so the test waits for its label
        // before clicking it.
        app.until { "Save for later" in app.texts() }
        app.click("Save for later")
        app.until { "Create a free account" in app.texts() }
        assertEquals(HomeScreenDialogState.RegWallDialog, home.uiStateLiveData.value!!.homeScreenDialogState)
    }
}
