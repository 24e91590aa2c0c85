/*
 * Adds a package of image-background stories to a lazy list in one of two layouts. In grid mode a
 * single lazy item holds the first story as a tall full-width cell, followed by the other stories
 * in a non-lazy grid with two columns. Otherwise each story becomes its own lazy item. Every cell
 * sends its tap, summary and more actions to the caller's callbacks with that cell's story, and
 * all cells share the same optional tools drop-down content.
 */
package accelerator2

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gallery.NonLazyGrid
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState.ArticleToolsDropDownContent
import ui.compose.common.overrideContentPaddingIfTablet

fun LazyListScope.topVisualStoriesPackageItems(
    topVisualStoriesPackage: ArticleListItem.TopVisualStoriesPackage,
    showTitles: Boolean,
    isGrid: Boolean,
    onArticleClick: (Article.ImageBackgroundStory) -> Unit,
    onSummaryClick: (Article.ImageBackgroundStory) -> Unit,
    onMoreClick: (Article.ImageBackgroundStory) -> Unit,
    content: ArticleToolsDropDownContent?
) {
    if (isGrid) {
        // The first story is shown large, the rest in a two-column grid below it
        item {
            // The grid branch needs at least one article, because first() throws on an empty list.
            val firstArticle = topVisualStoriesPackage.articles.first()
            // This skips the large story, so 5 articles leave 4 for the grid, which fills two rows
            // of two. With a single article the sublist is empty.
            val otherArticles = topVisualStoriesPackage.articles
                .subList(1, topVisualStoriesPackage.articles.size)

            // The fixed 475.dp height keeps the lead cell the same size whatever its content.
            ArticleCell(
                modifier = Modifier
                    .overrideContentPaddingIfTablet()
                    .fillMaxWidth()
                    .height(475.dp),
                article = firstArticle,
                onCellClick = {
                    onArticleClick(firstArticle)
                },
                onSummaryClick = {
                    onSummaryClick(firstArticle)
                },
                onMoreClick = {
                    onMoreClick(firstArticle)
                },
                toolsContent = content
            )

            // Because this grid sits inside the same lazy item as the lead cell, the whole package
            // is composed and scrolled as one unit.
            TopVisualStoriesGridSection(
                modifier = Modifier.overrideContentPaddingIfTablet(),
                articles = otherArticles,
                columns = 2,
                showTitles = showTitles,
                onArticleClick = onArticleClick,
                onSummaryClick = onSummaryClick,
                onMoreClick = onMoreClick,
                content = content
            )
        }
    } else {
        // Each story gets its own lazy item, so it is only composed when it scrolls into view. No
        // keys are given, so items are identified by their position.
        topVisualStoriesPackage.articles.forEach { article ->
            item {
                ArticleCell(
                    article = article,
                    onCellClick = {
                        onArticleClick(article)
                    },
                    onSummaryClick = {
                        onSummaryClick(article)
                    },
                    onMoreClick = {
                        onMoreClick(article)
                    },
                    toolsContent = content
                )
            }
        }
    }
}

@Composable
private fun TopVisualStoriesGridSection(
    modifier: Modifier = Modifier,
    articles: List<Article.ImageBackgroundStory>,
    columns: Int,
    showTitles: Boolean,
    onArticleClick: (Article.ImageBackgroundStory) -> Unit,
    onSummaryClick: (Article.ImageBackgroundStory) -> Unit,
    onMoreClick: (Article.ImageBackgroundStory) -> Unit,
    content: ArticleToolsDropDownContent? = null,
) {
    // The grid's item index is ignored, and each cell is bound to its own article through the
    // callbacks.
    NonLazyGrid(
        items = articles,
        columns = columns,
        modifier = modifier,
        false,
        itemContent = { _, article ->
            ArticleCell(
                modifier = Modifier
                    .fillMaxHeight(),
                article = article,
                onCellClick = {
                    onArticleClick(article)
                },
                onSummaryClick = {
                    onSummaryClick(article)
                },
                onMoreClick = {
                    onMoreClick(article)
                },
                toolsContent = content
            )
        }
    )
}
