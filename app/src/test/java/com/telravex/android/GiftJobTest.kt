package com.telravex.android

import app.article6.ArticleViewModel
import app.di.StartedApp
import androidx.lifecycle.Observer
import app.home.HomeViewModel
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.home.HomeUiState
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppStubServer

/**
 * Gifts from the start: a subscriber gifts an article from the home feed's more menu, within the monthly count; a
 * signed-out reader opens a gifted link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class GiftJobTest : AppStubServer() {

    private fun card(id: String) = Article.HammerHeadline(
        id = id, uuid = id, url = "/canada/$id/", accessLevel = null, readTime = null, timestamp = 0L, labels = null,
        headline = Article.Headline(id, ContentStyle.PB_6), byline = null, creditLine = null, articleAudio = null,
        articlePodcast = null, cardType = null, isGreyCard = false, dek = null, displayType = DisplayType.HammerHeadline1,
        tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true),
    )

    private fun StartedApp.giftsLeft(home: HomeViewModel, article: Article): Int {
        // the reader taps Gift once the menu shows its gifts (the sheet's handler, for a subscriber)
        val tap = Observer<HomeUiState> { state ->
            if ((state.articleToolsSheetState as? ArticleToolsSheetState.MoreMenu)?.isLoading == false) {
                home.trackMoreMenuEvent(MoreMenuUiEvent.OnSendGiftClick("home:canada", article))
            }
        }
        home.uiStateLiveData.observeForever(tap)
        home.onMoreMenuClick("home:canada", article)
        until { home.uiStateLiveData.value?.articleToolsSheetState is ArticleToolsSheetState.SendGift }
        home.uiStateLiveData.removeObserver(tap)
        return (home.uiStateLiveData.value!!.articleToolsSheetState as ArticleToolsSheetState.SendGift).remainingCount
    }

    @Test
    fun `a subscriber gifts an article from the home more menu and has one gift less for the next`() {
        val app = StartedApp()
        app.signIn("reader")
        app.subscribe(server)
        assertEquals(Destination.HomeNews.baseRoute, app.route)
        val home = app.viewModel(HomeViewModel::class.java)
        app.until { home.getUserTier() == UserTier.Subscriber }
        // the home entry keeps its ViewModel; with another tab shown, the sheets are not drawn (a drawn sheet's dialog,
        // which Robolectric dismisses, would close the menu between its two publishes)
        app.navigate(Destination.Bookmarks.baseRoute)

        val first = card("TEST0001")
        assertEquals(3, app.giftsLeft(home, first))
        home.onEvent(MoreMenuUiEvent.SendRaldaNix.OnSendClick("home:canada", first))
        app.until { home.uiStateLiveData.value!!.articleShareSheetState.show }
        val link = home.uiStateLiveData.value!!.articleShareSheetState.url!!
        assertTrue(link, link.endsWith("gift/${app.session().id}/TEST0001"))

        assertEquals(2, app.giftsLeft(home, card("TEST0002")))
    }

    @Test
    fun `a signed-out reader opening a gifted link to a subscribers-only article is not walled`() {
        // the gift link's page (nothing listens on this machine's port 1); the same link without the gift is walled
        val app = StartedApp("https://localhost:1/business/article-test-article-4/?intcmp=gift_share")
        val article = app.viewModel(ArticleViewModel::class.java)
        app.untilHeld { article.uiStateLive.value is ArticleUiState.WebViewUrl }
        val page = article.uiStateLive.value as ArticleUiState.WebViewUrl
        assertEquals(null, page.paywallMode.analyticsWallType)
        assertFalse(page.showGiftExpiredDialog)
    }
}
