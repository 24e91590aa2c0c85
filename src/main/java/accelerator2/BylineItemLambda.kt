/*
 * Renders a fixed run of ArticleByline calls from fixture bylines inside one lazy list item: one
 * to three authors, with and without URLs, centered alignment, a null byline and an empty author
 * list. The bylineItem lambda in ArticleElementsSingletons calls it with the item's scope.
 */
package accelerator2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.article.mapper.ArticleFixtures
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.accelerator.ContentAlignment

class BylineItemLambda {
    companion object {
        @JvmStatic
        @Composable
        fun renderBylineItems(scope: LazyItemScope) {
            // with(scope) makes the LazyItemScope the receiver for every call in the block.
            with(scope) {
                ArticleByline(
                    byline = ArticleFixtures.createBylineOneAuthor(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineOneAuthorWithUrl(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineTwoAuthors(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineTwoAuthorsWithUrl(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthors(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthorsWithUrl(),
                )

                // This is the same three-authors-with-URL fixture, but with Center alignment
                // passed in. The three calls after it use the fixture's default alignment again.
                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthorsWithUrl(
                        alignment = ContentAlignment.Center,
                    ),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthorsWithUrl(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthorsWithUrl(),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthorsWithUrl(),
                )

                // The byline parameter accepts null, so this entry renders with no byline data at
                // all.
                ArticleByline(
                    byline = null,
                )

                // A Byline with an empty author list is a separate case from the null one above.
                ArticleByline(
                    byline = Article.Byline(emptyList()),
                )

                ArticleByline(
                    byline = ArticleFixtures.createBylineThreeAuthorsWithUrl(
                        alignment = ContentAlignment.Center,
                    ),
                )
            }
        }
    }
}
