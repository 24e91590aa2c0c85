/*
 * Tests PuzzlesConverter in two ways. The first goes through PuzzleDataSource and
 * PuzzleRemoteSource against the stub server's puzzles page and expects one card with its
 * headline, button text and a game URL under the stub's base. The second converts a hand-built
 * PuzzlesResponseModel directly and checks that grids keep their cards, unknown item types are
 * dropped and styles are mapped.
 */
package puzzles

import app.puzzles2.PuzzleDataSource
import com.google.gson.JsonParser
import com.telravex.android.data.model.puzzles.PuzzlesResponseModel
import com.telravex.android.data.service.puzzles.PuzzlesService
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzleItemModel.CardItemModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import puzzles2.PuzzleRemoteSource
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

class PuzzlesConverterTest {
    private val stub = StubServer.start(0)

    @After
    fun stop() = stub.stop()

    @Test
    fun `the puzzles page gives a card for each enabled puzzle with its game link`() = runBlocking {
        val source = PuzzleDataSource(
            PuzzleRemoteSource(
                Retrofit.Builder().baseUrl(stub.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(PuzzlesService::class.java),
                PuzzlesConverter(),
            )
        )
        // The list flow emits once. Both casts and !! fail the test if the result is not a Success
        // with a page.
        val page = (source.getPuzzlesList("app-phone").single() as Result.Success).value!!
        // single() fails unless the page holds exactly one card.
        val card = page.items!!.filterIsInstance<CardItemModel>().single()
        assertEquals(listOf("Test crossword", "Play"), listOf(card.headline, card.buttonText))
        // The game link is expected as a full URL under the stub server's base.
        assertEquals(stub.baseUrl() + "puzzles-and-crosswords/test-crossword/", card.gameUrl)
    }

    @Test
    fun `grids hold their cards, unknown items are dropped and an unknown style is square`() {
        // Builds a grid holding two cards, followed by a "promo" item of an unknown type.
        val items = JsonParser.parseString(
            """[{"item_type":"puzzles/grid","items":[{"item_type":"puzzles/card","headline":"A","style":"day"},
               {"item_type":"puzzles/card","headline":"B","style":"wide"}]},{"item_type":"promo"}]"""
        ).asJsonArray.map { it.asJsonObject }
        val page = PuzzlesConverter().convert(PuzzlesResponseModel("Puzzles", items))!!
        // The promo item is dropped, so the grid is the page's only item.
        val grid = page.items!!.single() as PuzzleItemModel.PuzzleGridModel
        // "day" maps to DAY, and the unknown "wide" falls back to SQUARE.
        assertEquals(listOf(PuzzleItemModel.PuzzleStyle.DAY, PuzzleItemModel.PuzzleStyle.SQUARE), grid.items!!.map { it.style })
    }
}
