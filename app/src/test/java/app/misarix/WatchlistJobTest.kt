/*
 * Drives the watchlist view models end to end through the MarketsChain wiring. Its Barchart use
 * case, session, settings and news sources are handed to every view model in a test. Tests that
 * need an authorised session sign in first, then create, edit and read watchlists. They check both
 * the view model state and what getWatchlistsFlow reports afterwards, so changes must persist
 * between calls. Each step is gated with awaitUntil on the state the previous call should produce,
 * and the chain is stopped after every test.
 */
package app.misarix

import analytics.AnalyticsTracker
import app.article6.WatchlistCache
import app.barchart.MarketsChain
import app.barchart.awaitUntil
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.state.dalrabex.WatchlistsNewsFeedState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Watchlists through EditWatchlistViewModel and the app's Barchart chain, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class WatchlistJobTest {
    private val chain = MarketsChain()
    /**
     * An analytics tracker whose every method answers null.
     */
    private val tracker = fake<AnalyticsTracker> { null }

    @After
    fun stop() = chain.stop()

    /**
     * Each editor gets its own empty WatchlistCache, so what one editor saved reaches the next
     * only through the chain's Barchart use case.
     */
    private fun editor() = EditWatchlistViewModel(chain.barchart, chain.session, tracker, WatchlistCache(), chain.settings)
    /**
     * Throws if the view model has not yet posted a state.
     */
    private fun EditWatchlistViewModel.state() = getUiStateLiveData().value!!
    /**
     * Takes only the first emission; a result that is not a success fails the test with a cast
     * error.
     */
    private fun lists() = runBlocking { (chain.barchart.getWatchlistsFlow().first() as Result.Success<*>).value as List<*> }

    @Test
    fun `a signed-in user creates a watchlist, swaps a symbol and deletes it`() {
        chain.signIn()
        val create = editor()
        // An empty id with isNewWatchlist true opens the editor on a new watchlist instead of
        // loading an existing one.
        create.saveWatchlist("", "Mine", isNewWatchlist = true, createAsFavorite = false)
        awaitUntil { !create.state().isLoading }
        // a new watchlist starts from the market leaders, named from the instrument search
        val company = create.state().baseSymbols.single { it.barchartName == "TSTC.TO" }
        assertEquals("TSTC.TO", company.tgamName)
        create.addSymbolToSelection(company)
        create.submitWatchlist("Mine")
        awaitUntil { create.state().isWatchListSaved }
        assertEquals("WATCHLIST_RESULT_CREATED", create.state().watchlistEditResult)

        // Exactly one watchlist must exist after the create step.
        val created = lists().single() as WatchlistModel
        assertEquals(listOf("TSTC.TO"), created.entries.map { it.symbol })
        // the list comes back with the symbol's quote
        assertEquals(52.1f, created.entries.single().price)

        val edit = editor()
        // Passing the created id with isNewWatchlist false loads the stored watchlist, and its
        // symbol fills selectedSymbolList.
        edit.saveWatchlist(created.id, "Mine", isNewWatchlist = false, createAsFavorite = false)
        awaitUntil { !edit.state().isLoading && edit.state().selectedSymbolList.isNotEmpty() }
        edit.removeSymbolFromSelection(edit.state().selectedSymbolList.single())
        // The first argument becomes the search text, as the wait below shows, and the search for
        // bank must return exactly one symbol.
        edit.validateWatchlistName("bank", "Mine")
        awaitUntil { edit.state().searchText == "bank" }
        edit.addSymbolToSelection(edit.state().searchSymbols.single())
        awaitUntil { edit.state().selectedSymbolList.isNotEmpty() }
        edit.submitWatchlist("Mine")
        awaitUntil { edit.state().isWatchListSaved }
        assertEquals("WATCHLIST_RESULT_MODIFIED", edit.state().watchlistEditResult)
        // Removing TSTC.TO and adding the search hit leaves TSTB.TO as the only stored symbol.
        assertEquals(listOf("TSTB.TO"), (lists().single() as WatchlistModel).entries.map { it.symbol })

        edit.deleteWatchlist()
        awaitUntil { edit.state().watchlistEditResult == "WATCHLIST_RESULT_DELETED" }
        assertTrue(lists().isEmpty())
    }

    @Test
    fun `a signed-in user's watchlist opens with its symbols' quotes`() {
        chain.signIn()
        // The watchlist is created straight through the use case, without the editor, so only the
        // details view model is exercised here.
        val created = runBlocking { chain.barchart.createWatchlist("Mine", listOf(WatchlistEntry("TSTC.TO")), false).first() }
        val details = WatchlistDetailsViewModel(chain.session, chain.preferencesUseCase, chain.barchart, tracker, chain.settings)
        details.loadWatchlist(((created as Result.Success<*>).value as WatchlistModel).id)
        // The detail stays null until the load completes.
        awaitUntil { details.state.value!!.watchlistDetail != null }
        assertEquals(52.1f, details.state.value!!.watchlistDetail!!.entries.single().price)
    }

    @Test
    fun `the financial centre's market news lists the business and investing stories`() {
        // signed in: an anonymous session's watchlist load starts the state afresh, news included
        chain.signIn()
        val vm = WatchlistsViewModel(chain.session, chain.barchart, chain.companyNews, tracker, WatchlistCache(), chain.preferencesUseCase, fake { null }, chain.settings)
        vm.loadMarketNews()
        awaitUntil { vm.getLiveUiState().value!!.newsFeedState == WatchlistsNewsFeedState.Default }
        val titles = vm.getLiveUiState().value!!.newsList.map { (it as? ArticleListItem.ArticleModel)?.title }
        // The first feed item is not an ArticleModel and maps to null; Test article 5 then comes
        // before Test article 4.
        assertEquals(listOf(null, "Test article 5", "Test article 4"), titles)
    }

    @Test
    fun `without a signed-in session the watchlists are refused and the editor asks for a new session`() {
        // With no signIn, the use case answers TgamUnauthorizedFailure instead of a list.
        assertEquals(Result.TgamUnauthorizedFailure, runBlocking { chain.barchart.getWatchlistsFlow().first() })
        val create = editor()
        create.saveWatchlist("", "Mine", isNewWatchlist = true, createAsFavorite = false)
        // Base symbols still load without a session; only the save is refused.
        awaitUntil { !create.state().isLoading }
        create.addSymbolToSelection(create.state().baseSymbols.first())
        create.submitWatchlist("Mine")
        awaitUntil { create.state().isExpiredSession }
    }
}
