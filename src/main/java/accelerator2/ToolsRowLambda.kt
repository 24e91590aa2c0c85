/*
 * Emits two identical ArticleTools calls built from a fixture with readTime and tools both true.
 * Each uses article id "id" and empty navigation and tracking lambdas. The toolsRow lambda in
 * ArticleElementsSingletons invokes this function.
 */
package accelerator2

import androidx.compose.runtime.Composable
import app.article.mapper.ArticleFixtures

class ToolsRowLambda {
    companion object {
        @JvmStatic
        @Composable
        fun renderToolsRow() {
            ArticleTools(
                tools = ArticleFixtures.createTools(readTime = true, tools = true),
                articleId = "id",
                onNavigateToDetail = {},
                trackingHelper = {},
            )

            ArticleTools(
                tools = ArticleFixtures.createTools(readTime = true, tools = true),
                articleId = "id",
                onNavigateToDetail = {},
                trackingHelper = {},
            )
        }
    }
}
