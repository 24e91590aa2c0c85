/*
 * Drives MoreMenuViewModel through proxies of its dependencies. Each proxy logs every call into
 * calls and answers from the mutable tier and remainingGifts fields, so a test can change those
 * fields and reopen the menu to get new answers. open shows the more menu for one article and
 * idles the main looper so the view model's posted work finishes before its state is read. The
 * tests check the tools sheet and share sheet states the view model publishes, and the dependency
 * calls it made.
 */
package ui.moremenu

import android.os.Looper
import analytics.AnalyticsTracker
import app.alerts2.AlertsUseCase
import app.bookmark3.BookmarkUseCase
import app.session2.SessionUseCase
import bririra.BririRaRepository
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentStyle
import com.telravex.android.domain.model.accelerator.DisplayType
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.home.ArticleShareSheetState
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MoreMenuViewModelTest {
    /**
     * Each entry is the method name followed by its argument list, so a call of setAlertsEnabled
     * with false is logged as setAlertsEnabled[false].
     */
    private val calls = mutableListOf<String>()
    /**
     * This and remainingGifts are read by the fake answers at each call, not at construction, so
     * changing them mid-test changes the next answer.
     */
    private var tier: UserTier = UserTier.Registered
    private var remainingGifts = 2

    private fun <T> fake(type: Class<T>, answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            val given = args.orEmpty().filter { it !is kotlin.coroutines.Continuation<*> }
            calls += m.name + given
            answer(m.name, given)
        })

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh view model and a
     * fresh call log.
     */
    private val viewModel = MoreMenuViewModel(
        fake(SessionUseCase::class.java) { _, _ ->
            UserSessionModel(id = "u1", userTier = tier, subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = null, loginProvider = "TGAM")
        },
        fake(BookmarkUseCase::class.java) { name, _ -> if (name == "isArticleSaved") false else flowOf(Result.Success(true)) },
        fake(BririRaRepository::class.java) { name, args ->
            when (name) {
                "isAdFree" -> tier == UserTier.Subscriber
                "getGiftState" -> Result.Success(GiftState(args[0] as String, remainingGifts))
                "addRaldaNix" -> Result.Success(true)
                "giftUrl" -> "https://www.news.example/gift/u1/A1"
                else -> null
            }
        },
        fake(AlertsUseCase::class.java),
        fake(AnalyticsTracker::class.java) { _, _ -> Unit },
    )

    private val article = Article.HammerHeadline(
        id = "A1", uuid = "u", url = "/canada/a1/", accessLevel = null, readTime = null, timestamp = 0L, labels = null,
        headline = Article.Headline("A1", ContentStyle.PB_6), byline = null, creditLine = null, articleAudio = null,
        articlePodcast = null, cardType = null, isGreyCard = false, dek = null, displayType = DisplayType.HammerHeadline1,
        tools = Article.Tools(showSummaryIcon = false, showMoreMenuIcon = true)
    )
    /**
     * Its shareUrl is the address the share sheet must receive. The article's own url is relative.
     */
    private val model = ArticleModel(
        webview = false, shareUrl = "https://www.news.example/canada/a1/", adProperties = null, paywall = null,
        accessLevelTypes = ArticleAccessLevelTypes.FreeForAll, omniture = null, type = null, articleAudio = null,
        label = null, authors = emptyList(), blurb = null, credit = null
    )

    /**
     * Given an article and a model, this closeMoreMenu call leaves the tools sheet showing
     * MoreMenu. The looper is idled so launched work fills in the bookmark and gift state before
     * the cast, which fails if the sheet is anything else.
     */
    private fun open(): ArticleToolsSheetState.MoreMenu {
        viewModel.closeMoreMenu("audio-player:tools:article", article, model)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.uiStateFlow.value.articleToolsSheetState as ArticleToolsSheetState.MoreMenu
    }

    @Test
    fun `sharing hands the article's share URL to the share sheet and turns alerts off`() {
        val menu = open()
        // A Registered reader with an unsaved article may bookmark but is not offered gifting.
        assertTrue(menu.bookmarkUiState.canBookmark)
        assertFalse(menu.bririRaUiState.canGift)

        // the sheet's positive button closes it and shares
        viewModel.closeMoreMenu(menu.analyticsId, shareOnClose = true)
        // The share sheet gets the model's share URL.
        assertEquals(ArticleShareSheetState(true, "https://www.news.example/canada/a1/"), viewModel.uiStateFlow.value.articleShareSheetState)
        assertTrue(viewModel.uiStateFlow.value.articleToolsSheetState is ArticleToolsSheetState.Hidden)
        // Sharing also switches alerts off through the alerts fake.
        assertTrue("setAlertsEnabled[false]" in calls)

        // The event sent after the share sheet is triggered resets show to false.
        viewModel.onShareSheetEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
        assertFalse(viewModel.uiStateFlow.value.articleShareSheetState.show)

        // dismissing shares nothing
        viewModel.closeMoreMenu(open().analyticsId, shareOnClose = false)
        // Dismissing a reopened menu without sharing leaves the share sheet hidden.
        assertFalse(viewModel.uiStateFlow.value.articleShareSheetState.show)
    }

    @Test
    fun `a subscriber gifts while gifts remain, and the gift link is shared once recorded`() {
        // A subscriber with no gifts left.
        tier = UserTier.Subscriber
        remainingGifts = 0
        // With no menu open, the click leaves the tools sheet hidden.
        viewModel.onEvent(MoreMenuUiEvent.OnSendGiftClick("tools", article))
        assertTrue(viewModel.uiStateFlow.value.articleToolsSheetState is ArticleToolsSheetState.Hidden) // no menu open
        open()
        // With the menu open and a count of 0, the click shows the no-remaining-gifts sheet.
        viewModel.onEvent(MoreMenuUiEvent.OnSendGiftClick("tools", article))
        assertTrue(viewModel.uiStateFlow.value.articleToolsSheetState is ArticleToolsSheetState.NoRemainingSendGift)

        remainingGifts = 2
        // Reopening queries the gift state again, now with 2 gifts, so gifting is offered.
        assertTrue(open().bririRaUiState.canGift)
        viewModel.onEvent(MoreMenuUiEvent.OnSendGiftClick("tools", article))
        // The SendGift sheet carries the remaining count that getGiftState returned.
        assertEquals(2, (viewModel.uiStateFlow.value.articleToolsSheetState as ArticleToolsSheetState.SendGift).remainingCount)
        viewModel.onEvent(MoreMenuUiEvent.SendRaldaNix.OnSendClick("tools", article))
        // Idling runs the launched send, which records the gift through addRaldaNix with the
        // article id and then opens the share sheet.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("addRaldaNix[A1]" in calls)
        // The shared link is the repository's giftUrl answer, not the article's share URL.
        assertEquals(ArticleShareSheetState(true, "https://www.news.example/gift/u1/A1"), viewModel.uiStateFlow.value.articleShareSheetState)
    }
}
