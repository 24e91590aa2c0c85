/*
 * Adds a story row package to a lazy list as an optional heading item followed by its related
 * articles in one of three layouts. storyRowPackage picks the layout and emits the lazy items. The
 * grid and carousel helpers each render the whole list inside a single item, while the stacked
 * layout gives each article its own keyed item. Every layout renders articles with ArticleCell,
 * with each click handler bound to that cell's article.
 */
package accelerator2

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gallery.nonLazyGrid
import app.ui.theme.getRelatedArticleContainerColor
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import ui.compose.common.TopLabel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.storyRowPackage(
    storyRowPackage: ArticleListItem.StoryRowPackage,
    showArticles: Boolean,
    onArticleClick: (Article.Related) -> Unit,
    onHeadingClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent?,
) {
    // The heading item is emitted only when heading is non-null, so packages without one start
    // directly with their articles.
    storyRowPackage.heading?.let {
        item {
            TopLabel(heading = it, onLabelClick = onHeadingClick)
        }
    }
    when {
        // showArticles is checked first, so it selects the two-column grid regardless of
        // arrangement; arrangement only matters when it is false.
        showArticles -> {
            item {
                RelatedStoriesGridTablet(storyRowPackage.articles, onArticleClick, onSummaryClick, onMoreClick, dropDownContent)
            }
        }
        storyRowPackage.arrangement == ArticleListItem.StoryRowPackage.Arrangement.Stack -> {
            // Stack emits one lazy item per article keyed by its id, so ids must be unique across
            // the lazy list because Compose rejects duplicate keys; the other branches emit a
            // single item for the whole list.
            storyRowPackage.articles.forEachIndexed { index, related ->
                item(key = related.id) {
                    ArticleCell(
                        article = related,
                        modifier = Modifier,
                        onClick = { onArticleClick(related) },
                        onSummaryClick = { onSummaryClick(related) },
                        onMoreClick = { onMoreClick(related) },
                        dropDownContent = dropDownContent
                    )
                }
            }
        }
        else -> {
            item {
                // Arguments are positional: the carousel's onHeadingClick receives onSummaryClick
                // and its onSummaryClick receives onMoreClick, so a cell's summary and more taps
                // still reach the caller's matching handlers.
                RelatedStoriesCarouselMobile(storyRowPackage.articles, onArticleClick, onSummaryClick, onMoreClick, dropDownContent)
            }
        }
    }
}


/**
 * Declared on LazyItemScope so cards can size themselves against the lazy list's viewport with
 * fillParentMaxWidth. An empty list renders nothing, one article fills the width, and two or more
 * scroll horizontally.
 */
@Composable
private fun LazyItemScope.RelatedStoriesCarouselMobile(
    list: List<Article.Related>,
    onArticleClick: (Article.Related) -> Unit,
    onHeadingClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    content: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
) {
    // The App requires at least one related article to display containing views
    if (list.isEmpty()) return
    // Full-Width related story view
    if (list.size == 1) {
        list.first().let { article ->
            Box(
                modifier = Modifier
                    .height(IntrinsicSize.Max)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
            ) {
                ArticleCell(
                    article = article,
                    dropDownContent = content,
                    onClick = { onArticleClick(article) },
                    onSummaryClick = { onHeadingClick(article) },
                    onMoreClick = { onSummaryClick(article) }
                )
            }
        }
        // Returns early so a single article is not also rendered through the scrolling row below.
        return
    }

    // Horizontally scrolling row, each story taking most of the parent's width
    return Row (
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .horizontalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ){
        // Each card is capped at 80% of the list's width, for example 320dp in a 400dp-wide list,
        // which leaves part of the next card visible. fillMaxHeight, combined with the row's
        // IntrinsicSize.Max height, stretches every card to the height of the tallest one.
        list.forEach { article ->
            ArticleCell(
                article = article,
                dropDownContent = content,
                onClick = { onArticleClick(article) },
                onSummaryClick = { onHeadingClick(article) },
                onMoreClick = { onSummaryClick(article) },
                modifier = Modifier.fillMaxHeight().fillParentMaxWidth(0.8f)
            )
        }
    }
}


@Composable
private fun RelatedStoriesGridTablet(
    list: List<Article.Related>,
    onArticleClick: (Article.Related) -> Unit,
    onSummaryClick: (Article.Related) -> Unit,
    onMoreClick: (Article.Related) -> Unit,
    content: DropDownMenuSheetState.ArticleToolsDropDownContent? = null,
) {
    // A single article is shown alone with 16dp padding on all sides instead of in the grid, so it
    // does not get the grid's container background.
    if (list.size == 1) {
        Box(modifier = Modifier
            .height(IntrinsicSize.Max)
            .padding(16.dp)) {
            list.first().let {
                ArticleCell(
                    article = it,
                    dropDownContent = content,
                    onClick = { onArticleClick(it) },
                    onSummaryClick = { onSummaryClick(it) },
                    onMoreClick = { onMoreClick(it) }
                )
            }
        }

        return
    }

    // Any other list size reaches the non-lazy two-column grid, drawn on the related-article
    // container color with rounded bottom corners; each cell adds its own 16dp padding.
    nonLazyGrid(
        items = list,
        columns = 2,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.getRelatedArticleContainerColor(),
                RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
            ),
    ) {index, article ->
        ArticleCell(
            article = article,
            dropDownContent = content,
            onClick = { onArticleClick(article) },
            onSummaryClick = { onSummaryClick(article) },
            onMoreClick = { onMoreClick(article) },
            modifier = Modifier.padding(16.dp)
        )
    }
}
