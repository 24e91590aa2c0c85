/*
 * Checks each watchlist view model against stubbed use cases built with fake, with no network
 * involved. barchart(method, result) answers one named method with a single result and gives every
 * other method a flow that completes without emitting, so each test controls exactly one call.
 * Sessions come from FakeSession, and tests drain the main looper with idle() before reading the
 * posted LiveData state. The cases cover sorting, telling unauthorised, failed and empty answers
 * apart, favourite selection, section matching and the 50-symbol cap for non-subscribers.
 */
package app.misarix

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import app.article6.WatchlistCache
import app.barchart.BarchartUseCase
import app.environment.AppSettings
import app.paywall.PaywallUseCase
import app.session3.PreferencesUseCase
import com.telravex.android.domain.model.RefreshType
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolFlag
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.domain.model.dalrabex.WatchlistEntry
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.dalrabex.WatchlistsDialogState
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WatchlistViewModelsTest {

    /**
     * fetchSettings gets a fresh MutableLiveData with no value; every other settings method
     * answers null.
     */
    private val settings = fake<AppSettings> { if (it == "fetchSettings") MutableLiveData<RefreshType?>() else null }
    private val tracker = fake<AnalyticsTracker> { null }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun barchart(method: String, result: Result<*>) = fake<BarchartUseCase> { if (it == method) flowOf(result) else emptyFlow<Any>() }

    /**
     * Builds a details view model with a registered session, loads w1, drains the looper and
     * returns the posted state, throwing if none was posted.
     */
    private fun details(result: Result<*>) =
        WatchlistDetailsViewModel(FakeSession(UserTier.Registered), fake<PreferencesUseCase> { null }, barchart("getWatchlistById", result), tracker, settings)
            .apply { loadWatchlist("w1"); idle() }.state.value!!

    /**
     * The default Result.Failure() lets tests that pass no result exercise the failure path.
     */
    private fun watchlists(tier: UserTier, result: Result<*> = Result.Failure()) =
        WatchlistsViewModel(FakeSession(tier), barchart("getWatchlistsFlow", result), fake { emptyFlow<Any>() }, tracker, WatchlistCache(), fake<PreferencesUseCase> { null }, fake<PaywallUseCase> { null }, settings)

    @Test
    fun `watchlist details show the first watchlist with its entries sorted by name`() {
        val list = WatchlistModel(null, null, "w1", "Mine", entries = listOf(WatchlistEntry("ZZZQ"), WatchlistEntry("QQQ", tgamSymbol = "AAA")))
        val state = details(Result.Success(listOf(list)))
        // displayName uses tgamSymbol when one is set, so QQQ shows as AAA and sorts before ZZZQ.
        assertEquals(listOf("AAA", "ZZZQ"), state.watchlistDetail!!.entries.map { it.displayName })
        assertFalse(state.isLoading)
    }

    @Test
    fun `watchlist details tell an expired session from other failures and from an empty answer`() {
        val expired = details(Result.TgamUnauthorizedFailure)
        assertTrue(expired.isExpiredSession)
        assertFalse(expired.isError)
        assertTrue(details(Result.Failure(msg = "down")).isError)
        // An empty success also counts as an error, because there is no watchlist to show.
        assertTrue(details(Result.Success(emptyList<WatchlistModel>())).isError)
    }

    @Test
    fun `watchlist details loaded after a failed load show the watchlist without the error`() {
        // The lambda below reads this variable on every call, so reassigning it changes what the
        // next load receives.
        var result: Result<*> = Result.Failure(msg = "down")
        val vm = WatchlistDetailsViewModel(FakeSession(UserTier.Registered), fake<PreferencesUseCase> { null },
            fake<BarchartUseCase> { if (it == "getWatchlistById") flowOf(result) else emptyFlow<Any>() }, tracker, settings)
        vm.loadWatchlist("w1")
        idle()
        result = Result.Success(listOf(WatchlistModel(null, null, "w1", "Mine", entries = emptyList())))
        vm.loadWatchlist("w1")
        idle()
        // The second, successful load must clear the error flag that the first load set.
        assertFalse(vm.state.value!!.isError)
    }

    @Test
    fun `a symbol whose lookup fails stays in the watchlist being edited`() {
        val list = WatchlistModel(null, null, "w1", "Mine", entries = listOf(WatchlistEntry("ZZZQ")))
        val vm = EditWatchlistViewModel(barchart("lookupSymbol", Result.Failure(msg = "down")), FakeSession(UserTier.Registered), tracker,
            WatchlistCache().apply { replaceAll(listOf(list)) }, settings)
        vm.saveWatchlist("w1", "Mine", isNewWatchlist = false, createAsFavorite = false)
        idle()
        assertEquals(listOf("ZZZQ"), vm.getUiStateLiveData().value!!.selectedSymbolList.map { it.barchartName })
    }

    @Test
    fun `the watchlists are sorted by name and filled into the cache, and an expired session is flagged`() {
        val lists = listOf(WatchlistModel(null, null, "2", "b", entries = emptyList()), WatchlistModel(null, null, "1", "A", entries = emptyList()))
        val vm = watchlists(UserTier.Registered, Result.Success(lists)).apply { loadUserWatchlists(); idle() }
        // Served as b then A, shown as A then b.
        assertEquals(listOf("A", "b"), vm.getLiveUiState().value!!.watchlists.map { it.name })
        // The cache receives the sorted order, so the ids read 1 then 2 even though the server
        // sent 2 first.
        assertEquals(listOf("1", "2"), vm.watchlistCacheHolder.watchlistModels.map { it.id })

        val expired = watchlists(UserTier.Registered, Result.TgamUnauthorizedFailure).apply { loadUserWatchlists(); idle() }
        assertTrue(expired.getLiveUiState().value!!.isExpiredSession)
        // The default Result.Failure() leads to the error dialog rather than the expired-session
        // flag.
        val failed = watchlists(UserTier.Registered).apply { loadUserWatchlists(); idle() }
        assertEquals(WatchlistsDialogState.ErrorDialog, failed.getLiveUiState().value!!.dialogState)
    }

    @Test
    fun `creating a watchlist asks a signed-out user to make an account first, and a blank name is invalid`() {
        // The tier decides the dialog: Anonymous gets the create-account prompt, and Registered
        // gets the create-watchlist one.
        val signedOut = watchlists(UserTier.Anonymous).apply { onAddToWatchlistClicked(); idle() }
        assertEquals(WatchlistsDialogState.CreateAccountDialogState, signedOut.getLiveUiState().value!!.dialogState)
        val signedIn = watchlists(UserTier.Registered).apply { onAddToWatchlistClicked(); idle() }
        assertEquals(WatchlistsDialogState.CreateWLDialogState, signedIn.getLiveUiState().value!!.dialogState)

        // A name made only of spaces counts as invalid, so whitespace alone does not make a name.
        signedIn.onWatchlistNameChanged("  ")
        idle()
        assertFalse(signedIn.getLiveUiState().value!!.isWatchlistNameValid)
    }

    @Test
    fun `choosing a favourite marks only that watchlist`() {
        val lists = listOf(WatchlistModel(null, null, "1", "A", entries = emptyList()), WatchlistModel(null, null, "2", "B", entries = emptyList()))
        val cache = WatchlistCache().apply { replaceAll(lists) }
        // The cache order, A then B, sets the order of listOfWatchList.
        val vm = SelectedWatchlistViewModel(FakeSession(UserTier.Registered), fake { emptyFlow<Any>() }, fake<PreferencesUseCase> { null }, cache)
        vm.resetWatchlists()
        vm.selectWatchlist("2")
        idle()
        val state = vm.uiStateLiveData.value!!
        assertEquals("2", state.watchlistId)
        // Selecting id 2 marks the second entry and leaves the first unselected.
        assertEquals(listOf(false, true), state.listOfWatchList.map { it.isSelected })
    }

    @Test
    fun `a financial-centre section opened by name is matched in upper case and becomes the only one selected`() {
        // isPremium answers true and a website URL is given; every other settings method answers
        // null.
        val env = fake<AppSettings> { when (it) { "isPremium" -> true; "getWebsiteUrl" -> "https://www.example.com/"; else -> null } }
        val vm = DalraBexViewModel(fake { null }, FakeSession(UserTier.Registered), fake { null }, tracker, env)
        // The lower-case name must still match the upper-case navName INVESTING/MARKETS/WATCHLIST.
        vm.openSectionByName("watchlist")
        // idleFor advances the looper clock by 200 ms, so tasks posted with a delay up to that
        // length also run, which plain idle() would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val state = vm.stateData.value!!
        assertEquals(listOf("INVESTING/MARKETS/WATCHLIST"), state.sectionList.filter { it.isSelected }.map { it.navName })
        assertEquals("INVESTING/MARKETS/WATCHLIST", state.selectedSection!!.navName)
        // In this setup, with isPremium answering true, the state reports the new-headers flag as
        // on.
        assertTrue(state.useNewHeadersFeatureFlag)
    }

    /**
     * Builds count stock symbols named S0 to S(count-1), with no tgamName and no flag.
     */
    private fun symbols(count: Int) = List(count) { SearchStockSymbolModel(type = SymbolType.Stock, barchartName = "S$it", tgamName = null, company = "", country = SearchStockSymbolFlag.NoFlag) }

    @Test
    fun `a non-subscriber's watchlist holds at most 50 symbols, newest first, while a subscriber's has no cap`() {
        val free = EditWatchlistViewModel(fake { emptyFlow<Any>() }, FakeSession(UserTier.Registered), tracker, WatchlistCache(), settings)
        // The symbols are added without calling saveWatchlist first, for a Registered user who
        // does not subscribe.
        symbols(51).forEach(free::addSymbolToSelection)
        idle()
        val selected = free.getUiStateLiveData().value!!.selectedSymbolList
        assertEquals(50, selected.size)
        // The newest symbol comes first, and S49 rather than S50 is on top: once 50 are held, the
        // 51st addition (S50) is refused instead of pushing out S0.
        assertEquals("S49", selected.first().barchartName)

        val paid = EditWatchlistViewModel(fake { emptyFlow<Any>() }, FakeSession(UserTier.Subscriber), tracker, WatchlistCache(), settings)
        // The subscriber's editor is opened on a new watchlist before any symbols are added.
        paid.saveWatchlist("", "New", isNewWatchlist = true, createAsFavorite = false)
        idle()
        symbols(51).forEach(paid::addSymbolToSelection)
        idle()
        // All 51 symbols are kept for a Subscriber.
        assertEquals(51, paid.getUiStateLiveData().value!!.selectedSymbolList.size)
    }
}
