package com.telravex.android

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alerts.StockAlertDetailViewModel
import app.company.CompanyPageViewModel
import app.di.StartedApp
import com.telravex.android.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.AppStubServer

/**
 * The markets jobs from the app's start: the financial centre's tab, watchlists, company pages by the stock link with
 * their key quote data and chart, and price alerts from a company page to the Alerts tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewsApplication::class)
class MarketsJobTest : AppStubServer() {

    private val stockLink = "tgam://www.telravex.com/investing/markets/stocks/TSTC.TO/"
    private lateinit var app: StartedApp

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    // the activity's window and the dialogs' windows
    private fun nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        val windows = listOf(app.activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        return windows.flatMap { roots(it) }.flatMap { all(it) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts() = nodes().flatMap { it.texts() }

    /** The first node that matches, waiting for it up to ten seconds (the app answers on other threads). */
    private fun find(what: String, match: (SemanticsNode) -> Boolean): SemanticsNode {
        repeat(10) { nodes().firstOrNull(match)?.let { return it }; app.settle(1) }
        return nodes().firstOrNull(match) ?: throw AssertionError("no $what on ${app.route} in ${texts()}")
    }

    private fun node(what: String) = find(what) { it.texts().any { text -> text.endsWith(what) } || it.config.getOrNull(SemanticsProperties.TestTag) == what }

    /** Taps the clickable node that holds the text, description or test tag, or else the one beside it (a checkbox's label). */
    private fun tap(what: String, seconds: Int = 2) {
        val clickable = { node: SemanticsNode -> node.config.getOrNull(SemanticsActions.OnClick) != null }
        val found = node(what)
        val target = generateSequence(found) { it.parent }.firstOrNull(clickable) 
            ?: found.parent!!.children.let { row -> row.take(row.indexOfFirst { it.id == found.id }).last(clickable) }
        target.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle(seconds)
    }

    /** Types into the text field of the window on top (a dialog's when one shows). */
    private fun type(text: String) {
        val field = find("text field") { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        app.settle(1)
    }

    private fun signIn() = app.signIn("markets-reader")

    @Test
    fun `the stock link opens the company page with its quote, chart and news, and its key quote data`() {
        app = StartedApp(stockLink)
        assertEquals(Destination.CompanyPage.baseRouteWithParams, app.route)
        node("Test company")
        assertTrue(texts().toString(), "52.10 " in texts())
        tap("ALL DATA", 3)
        assertEquals(Destination.CompanyQuoteData.baseRouteWithParams, app.route)
        assertTrue(texts().toString(), node("TSTC.TO key quote data").let { texts() }.contains("51.00 - 52.60"))
    }

    @Test
    fun `the company page's alert bell asks an anonymous reader for an account`() {
        app = StartedApp(stockLink)
        tap("Alerts")
        node("Create a free account")
        assertTrue(texts().toString(), texts().none { it.endsWith("Target price") })
    }

    @Test
    fun `the financial centre opens on the reader's recommendations, and its watchlists ask an anonymous reader for an account`() {
        app = StartedApp()
        app.click("FINANCIAL CENTRE")
        assertEquals(Destination.DalraBex.baseRoute, app.route)
        node("Test article 5")
        tap("WATCHLISTS", 3)
        tap("Create watchlist")
        node("Create a free account")
    }

    @Test
    fun `a signed-in reader creates a watchlist from the market leaders, opens it, edits its symbols and makes it the ticker's`() {
        app = StartedApp()
        signIn()
        app.click("FINANCIAL CENTRE")
        tap("WATCHLISTS", 3)
        tap("Create watchlist")
        type("Mine")
        tap("CREATE", 3)
        assertEquals(Destination.EditWatchlist.baseRouteWithParams, app.route)
        // a new watchlist offers the market leaders
        tap("TSTC.TO Test company")
        tap("DONE", 3)
        assertEquals(Destination.DalraBex.baseRoute, app.route)
        node("1 SYMBOLS")
        tap("Mine", 3)
        assertEquals(Destination.WatchlistDetails.baseRoute, app.route)
        assertTrue(texts().toString(), texts().containsAll(listOf("TSTC.TO", "52.10")))

        tap("watchlist_details_edit_button", 3)
        tap("TSTC.TO Test company")
        type("bank")
        tap("TSTB.TO Test bank")
        tap("DONE", 3)
        assertEquals(Destination.WatchlistDetails.baseRoute, app.route)
        assertTrue(texts().toString(), texts().containsAll(listOf("TSTB.TO", "80.40")) && "TSTC.TO" !in texts())

        // made the main watchlist, it is the one the financial centre's ticker shows
        tap("watchlist_details_favorite_button")
        tap("SELECT")
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.settle(1)
        assertEquals(Destination.DalraBex.baseRoute, app.route)
        node("market_ticker_list_content")
        assertTrue(texts().toString(), texts().containsAll(listOf("Mine", "TSTB.TO", "80.40")) && "Main watchlist" !in texts())
    }

    @Test
    fun `a signed-in reader sets a price alert from the company page, finds it on the Alerts tab, deletes it and picks the stock's news providers`() {
        app = StartedApp()
        signIn()
        app.open(stockLink)
        tap("Alerts")
        type("60")
        tap("SAVE", 3)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.settle(1)
        app.click("ALERTS")
        tap("STOCKS")
        tap("Test company", 3)
        assertEquals(Destination.StockAlertDetail.baseRouteWithParams, app.route)
        val detail = app.viewModel(StockAlertDetailViewModel::class.java)
        app.until { detail.state.value!!.alertsList.isNotEmpty() }
        assertEquals("60.0", detail.state.value!!.alertsList.single().conditions!!.single().operatorModel!!.operand.toString())
        tap("REMOVE ALL", 3)
        app.until { detail.state.value!!.alertsList.isEmpty() }
        assertTrue(texts().toString(), "REMOVE ALL" !in texts())

        // the news alerts follow the chosen providers
        tap("NEWS ALERTS")
        tap("The Canadian Press", 3)
        // as the page finds them when opened again
        val reopened = app.graphViewModel(StockAlertDetailViewModel::class.java).apply { setStockSymbols("TSTC.TO", "TSTC.TO", "Test company") }
        app.until { reopened.state.value!!.providersWasLoaded }
        assertEquals(listOf("CP"), reopened.state.value!!.providers.filter { it.isSelected }.map { it.key })
    }

    @Test
    fun `the company page's chart follows the chosen period`() {
        app = StartedApp(stockLink)
        val chart = { app.viewModel(CompanyPageViewModel::class.java).getPageStateLiveData().value!!.chartContainerUiState.chartUrl!! }
        assertTrue(chart(), chart().endsWith("/barchart/charts/TSTC.TO?period=1d&type=AREA"))
        tap("FIVE_DAY")
        assertTrue(chart(), chart().endsWith("/barchart/charts/TSTC.TO?period=5d&type=AREA"))
    }
}
