/*
 * Tests PuzzlesViewModel against a StubServer through a real PuzzlesService, PuzzlesConverter,
 * PuzzleRemoteSource and PuzzleDataSource. The base URL is a parameter, so a test can point the
 * service at a path the stub answers with an error. The AppSettings proxy answers fetchSettings
 * with a new LiveData and getOutputType with "app-phone". Every other method gets the stub's base
 * URL, which is why game links resolve against the stub host. settled() polls until the session
 * has reached the state and the screen state passes the given check.
 */
package app.article6

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.environment.AppSettings
import app.misarix.SignedInSession
import app.misarix.fake
import app.puzzles2.PuzzleDataSource
import com.telravex.android.data.service.puzzles.PuzzlesService
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.session.UserSessionModel
import com.telravex.android.domain.model.session.UserTier
import com.telravex.android.ui.state.puzzles.PuzzlesScreenState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import puzzles.PuzzlesConverter
import puzzles2.PuzzleRemoteSource
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PuzzlesViewModelTest {
    private val stub = StubServer.start(0)

    private fun viewModel(base: String, tier: UserTier) = PuzzlesViewModel(
        fake<AppSettings> { if (it == "fetchSettings") MutableLiveData<Any>() else if (it == "getOutputType") "app-phone" else stub.baseUrl() },
        PuzzleDataSource(PuzzleRemoteSource(
            Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build().create(PuzzlesService::class.java),
            PuzzlesConverter(),
        )),
        SignedInSession { UserSessionModel(id = "u", subscriptionProvider = null, postalCode = null, ssvcs = null, isSubscriber = false, loginProvider = "", userTier = tier) },
        fake { null }, fake { null },
    )

    /**
     * Returns the view model itself so it can be chained onto construction. The check counts only
     * once userSession is set, so an early Default state cannot pass before the session arrives.
     */
    private fun PuzzlesViewModel.settled(check: (PuzzlesScreenState?) -> Boolean) = apply {
        repeat(1500) {
            // idle() runs only tasks that are already due; the 20 ms sleep gives the network
            // thread time to deliver.
            shadowOf(Looper.getMainLooper()).idle()
            if (state.value?.userSession != null && check(state.value?.puzzlesScreenState)) return@apply
            Thread.sleep(20)
        }
        // The last state is put in the message to show what the model got stuck on.
        throw AssertionError("timed out: ${state.value}")
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun `the served puzzles list, with a logged-out tap kept for after sign-in`() {
        val vm = viewModel(stub.baseUrl(), UserTier.Anonymous).settled { it == PuzzlesScreenState.Default }
        // single() fails unless the served page holds exactly one card item.
        val card = vm.state.value!!.puzzle!!.items!!.filterIsInstance<PuzzleItemModel.CardItemModel>().single()
        assertEquals("Test crossword", card.headline)
        // buildGameUrl prefixes the card's link with the web host that AppSettings supplies, here
        // the stub base URL.
        assertEquals(stub.baseUrl() + "puzzles-and-crosswords/test-crossword/", vm.buildGameUrl(card.gameUrl))

        vm.setCard(card)
        shadowOf(Looper.getMainLooper()).idle()
        // An anonymous reader's tap is kept as lastClickedItem so it can be acted on after
        // sign-in.
        assertEquals(card, vm.state.value!!.lastClickedItem)
    }

    @Test
    fun `a page that fails to load shows the error, a relative game link gets the web host, and a signed-in tap is not kept`() {
        // The stub serves nothing under "missing/", so the load fails and the screen settles on
        // Error.
        val vm = viewModel(stub.baseUrl() + "missing/", UserTier.Registered).settled { it == PuzzlesScreenState.Error }
        // The leading slash of the relative link is not doubled: "/games/sudoku/" becomes base +
        // "games/sudoku/".
        assertEquals(stub.baseUrl() + "games/sudoku/", vm.buildGameUrl("/games/sudoku/"))
        vm.setCard(PuzzleItemModel.CardItemModel(null, "Sudoku", null, PuzzleItemModel.PuzzleStyle.DAY, null, "/games/sudoku/", null, null, null, null))
        shadowOf(Looper.getMainLooper()).idle()
        // For a registered reader, setCard leaves lastClickedItem null.
        assertNull(vm.state.value!!.lastClickedItem)
    }
}
