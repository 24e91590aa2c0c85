/*
 * Drives FeedRepository with a home news service whose answer for each call is looked up in fronts
 * by its tag entity id. It checks how the quiz, horoscope and puzzle sections are built from those
 * answers. The remaining collaborators are fakes whose lambdas give null or an empty list.
 */
package app.article2

import app.environment.AppSettings
import app.home2.HomeNewsService2
import app.misarix.fake
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import puzzles2.PuzzleRepository
import java.util.Date

/** The fun sections' rules: the quizzes newest first and four at most, one horoscope, no header over nothing. */
class FeedRepositoryTest {

    /**
     * published is in epoch milliseconds and becomes the author's Date; null leaves the article
     * undated. The title doubles as the id.
     */
    private fun article(title: String, published: Long?) = ArticleListItem.ArticleModel(
        id = title, title = title, content = null, author = ArticleListItemAuthor("A", published?.let(::Date), updated = null),
        url = "/topics/quizzes/$title/", section = null, accessLevel = null, timestamp = 0L, image = null,
        sectionTag = null, premiumMedia = null,
    )

    /**
     * The map is read with getValue, so a front not stored before its call throws
     * NoSuchElementException.
     */
    private val fronts = mutableMapOf<String, Result<List<ArticleListItem>>>()

    private val repository = FeedRepository(
        object : HomeNewsService2 {
            override fun getHomeNews(tagEntityIds: String, categoryEntityIds: String, headlineTemplate: String?): Flow<*> =
                flowOf(fronts.getValue(tagEntityIds))
        },
        fake { null }, PuzzleRepository(fake<AppSettings> { emptyList<Any>() }), fake { null },
    )

    /**
     * Section entries are named by their tag text and articles by their title. Any other item, or
     * a result that is not Success, fails the cast.
     */
    private fun titles(result: Result<List<ArticleListItem>>) =
        (result as Result.Success).value.map { (it as? ArticleListItem.ArticleModel)?.title ?: (it as ArticleListItem.ArticleSection).tag.text }

    @Test
    fun `the quizzes are the four newest under their header, undated last, and the horoscopes only the first`() {
        // Five articles and a heading go in. Sorting newest first with undated last gives newest,
        // new, middle, old, undated. The first four stay under a Quizzes header, and the More
        // heading is gone.
        fronts["/topics/quizzes"] = Result.Success(listOf(
            article("undated", null), article("old", 1), ArticleListItem.SectionHeading("More", null),
            article("newest", 5), article("new", 4), article("middle", 3),
        ))
        assertEquals(listOf("Quizzes", "newest", "new", "middle", "old"), titles(runBlocking { repository.getQuizzes("app").first() }))

        fronts["/life/horoscopes"] = Result.Success(listOf(article("today", 2), article("yesterday", 1)))
        assertEquals(listOf("Horoscopes", "today"), titles(runBlocking { repository.getHoroscopes("app").first() }))
    }

    @Test
    fun `an empty front gives no section, a failed one passes on, and the puzzles keep their header with none stored`() {
        fronts["/life/horoscopes"] = Result.Success(emptyList())
        // An empty front yields an empty Success with no Horoscopes header.
        assertEquals(Result.Success(emptyList<ArticleListItem>()), runBlocking { repository.getHoroscopes("app").first() })

        fronts["/topics/quizzes"] = Result.Failure(404, "Not Found")
        assertEquals(Result.Failure(404, "Not Found"), runBlocking { repository.getQuizzes("app").first() })

        assertEquals(listOf("Puzzles"), titles(runBlocking { repository.getLocalPuzzles().first() }))
    }
}
