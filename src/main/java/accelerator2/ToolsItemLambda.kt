/*
 * Renders thirteen ArticleReadTimeAndTools calls inside one lazy list item. Each call takes a
 * tools fixture, the fixed article id "id" and empty navigation and tracking lambdas. The calls
 * vary the readTime and tools flags and pass either "5 min read" or null as the readable time. Two
 * of them use centered alignment. The toolsItem lambda in ArticleElementsSingletons calls this
 * with the item's scope.
 */
package accelerator2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.article.mapper.ArticleFixtures
import com.telravex.android.domain.model.accelerator.ContentAlignment

class ToolsItemLambda {
    companion object {
        @JvmStatic
        @Composable
        fun renderToolsItems(scope: LazyItemScope) {
            // with(scope) makes the LazyItemScope the receiver for every call below.
            with(scope) {
                // With both flags true, the first six calls alternate readingTimeReadable between
                // "5 min read" and null, giving three identical pairs.
                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                // readingTimeReadable is nullable, so this entry has the readTime flag set but no
                // text to show.
                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = null,
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = null,
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = null,
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                // copy returns the fixture result with only its alignment replaced by Center.
                // Every other field keeps the value that createTools gave it.
                ArticleReadTimeAndTools(
                    tools = ArticleFixtures
                        .createTools(readTime = true, tools = true)
                        .copy(alignment = ContentAlignment.Center),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                // readTime is off while tools stays on, and no readable time is given.
                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = false, tools = true),
                    readingTimeReadable = null,
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = true, tools = true),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                // The last four calls turn both flags off. This one passes no text, and the next
                // passes "5 min read", so the text is there even though readTime is false.
                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = false, tools = false),
                    readingTimeReadable = null,
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = false, tools = false),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(readTime = false, tools = false),
                    readingTimeReadable = null,
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )

                // The two false values are positional and fill the first two parameters of
                // createTools. Alignment goes through the factory here, not through copy as in the
                // earlier centered entry.
                ArticleReadTimeAndTools(
                    tools = ArticleFixtures.createTools(false, false, alignment = ContentAlignment.Center),
                    readingTimeReadable = "5 min read",
                    articleId = "id",
                    onNavigateToDetail = {},
                    trackingHelper = {},
                )
            }
        }
    }
}
