/*
 * Drives the markets screens from a fresh start against the stub server: company pages,
 * watchlists, price alerts and the chart period. A single StartedApp, held in a field, is shared
 * with small helpers. One helper taps by text or tag, falling back to a row's neighbouring
 * clickable. Another taps icons by content description, another types into the first editable
 * field, and another reads the share address from the chooser intent. Tests either start on the
 * stock link or start plainly, sign in and then navigate. Assertions read the screen's texts or
 * the state of the screen's view model after each step.
 */
package com.telravex.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alerts.StockAlertDetailViewModel
import android.content.Intent
import app.article4.PressReleaseViewModel
import app.company.CompanyPageViewModel
import app.company.KeyQuoteViewModel
import app.di.StartedApp
import app.misarix.WatchlistDetailsViewModel
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppStubServer

/**
 * The markets jobs from the app's start: the financial centre's tab, watchlists, company pages by the stock link with
 * their key quote data and chart, and price alerts from a company page to the Alerts tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class MarketsJobTest : AppStubServer() {

    /**
     * The custom-scheme link to the TSTC.TO company page, used to start the app or opened later.
     */
    private val stockLink = "tgam://www.telravex.com/investing/markets/stocks/TSTC.TO/"
    /**
     * Each test assigns this first; the helpers read it, so calling one before the assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var app: StartedApp

    /** Taps the clickable that holds the text or test tag, or else the one beside it (a checkbox's label). */
    private fun tap(what: String) {
        // A node counts as clickable only when its semantics carry a click action.
        val clickable = { node: SemanticsNode -> node.config.getOrNull(SemanticsActions.OnClick) != null }
        val found = app.node(what)
        // If the found node or any ancestor is clickable, the found node itself is tapped.
        // Otherwise the clickable sibling nearest before it in the parent's row is tapped. For
        // example, in a row [checkbox, label] with the label found, the checkbox is tapped. If no
        // earlier sibling is clickable, last throws NoSuchElementException.
        app.tap(if (generateSequence(found) { it.parent }.any(clickable)) found
            else found.parent!!.children.let { row -> row.take(row.indexOfFirst { it.id == found.id }).last(clickable) })
    }

    /** Taps the company page's icon that only its description names (the alert bell, share). */
    private fun tapIcon(description: String) {
        // A node without a description is matched against an empty string, so it never matches.
        // The match is on containment, not equality.
        val icon = { node: SemanticsNode -> description in node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        app.until { app.nodes().any(icon) }
        app.tap(app.nodes().first(icon))
    }

    /** The address that the company page's share icon, once the page has one, hands the share sheet. */
    private fun shared(): String? {
        val page = app.viewModel(CompanyPageViewModel::class.java)
        // The share icon is tapped only once the page state holds a non-empty share address.
        app.until { page.getPageStateLiveData().value?.shareUrl.orEmpty().isNotEmpty() }
        tapIcon("Share")
        val chooser = shadowOf(app.activity).nextStartedActivity
        // The chooser's EXTRA_INTENT is the send intent carrying the address as EXTRA_TEXT; a
        // missing extra gives null, which then fails the comparison.
        return (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)?.getStringExtra(Intent.EXTRA_TEXT)
    }

    /** Types into the text field of the window on top (a dialog's when one shows). */
    private fun type(text: String) {
        // The first node that accepts SetText is the field that gets typed into.
        val field = { node: SemanticsNode -> node.config.getOrNull(SemanticsActions.SetText) != null }
        app.until { app.nodes().any(field) }
        app.nodes().first(field).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        app.settle(1)
    }

    private fun signIn() = app.signIn("markets-reader")

    @Test
    fun `the stock link opens the company page with its quote, chart, news and profile, its address to share, and its key quote data`() {
        app = StartedApp(stockLink)
        // The price must appear as an exact text entry with a trailing space, not merely as part
        // of a longer text.
        app.until { app.route == Destination.CompanyPage.baseRouteWithParams && "52.10 " in app.texts() }
        app.node("Test company")
        app.node("A test company.")
        // The expected address is the environment's base URL plus the stock path without a
        // trailing slash, unlike the stock link.
        assertEquals(app.app.environmentManager.getBaseUrl() + "investing/markets/stocks/TSTC.TO", shared())
        tap("ALL DATA")
        app.until { app.route == Destination.CompanyQuoteData.baseRouteWithParams }
        app.node("TSTC.TO key quote data")
        app.until { "51.00 - 52.60" in app.texts() }
        val quote = app.viewModel(KeyQuoteViewModel::class.java)
        // The key-quote values must include the volume and the change with its percentage, in
        // these formatted forms.
        app.until { quote.uiStateFlow.value.quoteData.map { it.value }.containsAll(listOf("5,200,000", "1.25 (2.40%)")) }
    }

    @Test
    fun `the company page's news opens a press release on its own screen and an article on the article screen`() {
        app = StartedApp(stockLink)
        // The PRESS filter is chosen before the release is tapped by its title.
        tap("PRESS")
        tap("Test company raises its outlook")
        app.until { app.route == Destination.PressReleaseArticle.baseRouteWithParams }
        val release = app.viewModel(PressReleaseViewModel::class.java)
        // The release's full text must match exactly.
        app.until { release.state.value.article?.fullText == "Test company said on Wednesday it expects higher sales next year." }
        // Going back returns to the company page, where the ALL filter lists the article.
        app.activity.onBackPressedDispatcher.onBackPressed()
        tap("ALL")
        tap("Test article 5")
        app.until { app.route == Destination.HomeNewsDetailArticle.baseRouteWithParams }
    }

    @Test
    fun `the company page's alert bell asks an anonymous reader for an account`() {
        app = StartedApp(stockLink)
        tapIcon("Alerts")
        app.node("Create a free account")
        // No text ending in "Target price" shows, meaning the alert form was not opened for the
        // anonymous reader.
        assertTrue(app.texts().toString(), app.texts().none { it.endsWith("Target price") })
    }

    @Test
    fun `the financial centre opens on the reader's recommendations, and its watchlists ask an anonymous reader for an account`() {
        app = StartedApp()
        app.click("FINANCIAL CENTRE")
        // The financial-centre tab is the DalraBex route.
        assertEquals(Destination.DalraBex.baseRoute, app.route)
        app.node("Test article 5")
        tap("WATCHLISTS")
        tap("Create watchlist")
        app.node("Create a free account")
    }

    @Test
    fun `a signed-in reader creates a watchlist from the market leaders, opens it, edits its symbols and makes it the ticker's`() {
        app = StartedApp()
        signIn()
        app.click("FINANCIAL CENTRE")
        tap("WATCHLISTS")
        tap("Create watchlist")
        // The name is typed into the create dialog's field, and CREATE then opens the edit screen.
        type("Mine")
        tap("CREATE")
        app.until { app.route == Destination.EditWatchlist.baseRouteWithParams }
        // a new watchlist offers the market leaders
        tap("TSTC.TO Test company")
        tap("DONE")
        app.until { app.route == Destination.DalraBex.baseRoute }
        // The watchlist's count shows one symbol after a single leader was picked.
        app.node("1 SYMBOLS")
        tap("Mine")
        app.until { app.route == Destination.WatchlistDetails.baseRoute && app.texts().containsAll(listOf("TSTC.TO", "52.10")) }

        tap("watchlist_details_edit_button")
        app.until { app.route == Destination.EditWatchlist.baseRouteWithParams }
        // Tapping the same row again removes TSTC.TO; "bank" then searches, and TSTB.TO is added.
        tap("TSTC.TO Test company")
        type("bank")
        tap("TSTB.TO Test bank")
        tap("DONE")
        // The details must show the new symbol with its price and no longer show the removed one.
        app.until { app.route == Destination.WatchlistDetails.baseRoute && app.texts().containsAll(listOf("TSTB.TO", "80.40")) && "TSTC.TO" !in app.texts() }

        // made the main watchlist, it is the one the financial centre's ticker shows
        val details = app.viewModel(WatchlistDetailsViewModel::class.java)
        tap("watchlist_details_favorite_button")
        // SELECT confirms the favourite choice; the view model's flag reports the change.
        tap("SELECT")
        app.until { details.state.value!!.isFavoriteStatusChanged }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.until { app.route == Destination.DalraBex.baseRoute }
        app.node("market_ticker_list_content")
        // The ticker shows the watchlist by its name with its symbol and price, and no longer the
        // default "Main watchlist".
        app.until { app.texts().containsAll(listOf("Mine", "TSTB.TO", "80.40")) && "Main watchlist" !in app.texts() }

        // its symbol opens the company page, whose address is shared
        tap("TSTB.TO")
        assertEquals(app.app.environmentManager.getBaseUrl() + "investing/markets/stocks/TSTB.TO", shared())
    }

    @Test
    fun `a signed-in reader sets a price alert from the company page, finds it on the Alerts tab, deletes it and picks the stock's news providers`() {
        app = StartedApp()
        signIn()
        // The stock link is opened only after signing in, so the company page loads for the
        // signed-in reader.
        app.open(stockLink)
        app.until { app.route == Destination.CompanyPage.baseRouteWithParams }
        val page = app.viewModel(CompanyPageViewModel::class.java)
        tapIcon("Alerts")
        // The typed target 60 comes back from the stored alert as the operand 60.0.
        type("60")
        tap("SAVE")
        app.until { page.getPageStateLiveData().value?.isLoading == false }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.settle(1)
        app.click("ALERTS")
        tap("STOCKS")
        tap("Test company")
        app.until { app.route == Destination.StockAlertDetail.baseRouteWithParams }
        val detail = app.viewModel(StockAlertDetailViewModel::class.java)
        app.until { detail.state.value!!.alertsList.isNotEmpty() }
        assertEquals("60.0", detail.state.value!!.alertsList.single().conditions!!.single().operatorModel!!.operand.toString())
        tap("REMOVE ALL")
        // The removal is done only when the list is empty and the REMOVE ALL button is gone.
        app.until { detail.state.value!!.alertsList.isEmpty() && "REMOVE ALL" !in app.texts() }

        // the news alerts follow the chosen providers, as the page finds them when opened again once they are stored
        tap("NEWS ALERTS")
        tap("The Canadian Press")
        // Each retry builds a fresh graph-scoped view model for the stock and waits for its
        // providers to load. The retry succeeds once exactly one provider key, "CP", is selected,
        // which reads the stored choice instead of the open screen's state.
        app.until {
            val reopened = app.graphViewModel(StockAlertDetailViewModel::class.java).apply { setStockSymbols("TSTC.TO", "TSTC.TO", "Test company") }
            app.until { reopened.state.value!!.providersWasLoaded }
            reopened.state.value!!.providers.filter { it.isSelected }.map { it.key } == listOf("CP")
        }
    }

    @Test
    fun `the company page's chart follows the chosen period`() {
        app = StartedApp(stockLink)
        // The lambda reads the view model anew on each call, so each wait sees the current chart
        // address.
        val chart = { app.viewModel(CompanyPageViewModel::class.java).getPageStateLiveData().value?.chartContainerUiState?.chartUrl.orEmpty() }
        // The default period is one day, area type.
        app.until { chart().endsWith("/barchart/charts/TSTC.TO?period=1d&type=AREA") }
        tap("FIVE_DAY")
        // The FIVE_DAY tag switches the chart address's period to 5d while the symbol and type
        // stay the same.
        app.until { chart().endsWith("/barchart/charts/TSTC.TO?period=5d&type=AREA") }
    }
}
