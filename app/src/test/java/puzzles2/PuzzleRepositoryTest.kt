/*
 * Checks that PuzzleRepository turns each puzzle from AppSettings.getEnabledPuzzles into an
 * article card. The card's title, URL and image URL come from the puzzle, and its image is placed
 * on the right.
 */
package puzzles2

import app.environment.AppSettings
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.PuzzleModel
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class PuzzleRepositoryTest {
    @Test
    fun configuredPuzzlesBecomeArticleCards() = runBlocking {
        // The card title expected is the third argument, "Daily crossword", not the second.
        val puzzles = listOf(PuzzleModel(true, "Crossword", "Daily crossword", "https://img.example/cw.png", "https://www.news.example/puzzles/crossword/"))
        // getEnabledPuzzles returns the list above; every other method returns null.
        val settings = Proxy.newProxyInstance(AppSettings::class.java.classLoader, arrayOf(AppSettings::class.java)) { _, method, _ ->
            if (method.name == "getEnabledPuzzles") puzzles else null
        } as AppSettings

        // The flow must emit once, and the list must hold exactly one card.
        val card = (PuzzleRepository(settings).fetchPuzzles().single() as Result.Success).value.single()
        assertEquals("Daily crossword", card.title)
        assertEquals("https://www.news.example/puzzles/crossword/", card.url)
        assertEquals("https://img.example/cw.png", card.image?.url)
        assertEquals(ArticleListItemImagePlacement.Right, card.image?.imagePlacement)
    }
}
