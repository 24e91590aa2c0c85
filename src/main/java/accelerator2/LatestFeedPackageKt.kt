/*
 * Adds a latest-feed package to a lazy list as an optional heading row followed by one row per
 * article, in list order. Each article row holds its cell and, except for the last article, a
 * light hairline with 16 dp horizontal padding. The click callbacks are passed through with that
 * row's article bound to them.
 */
package accelerator2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import hairline.horizontalHairline
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import common.TopLabel
import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.latestFeedPackageItems(
    latestFeedPackage: ArticleListItem.LatestFeedPackage,
    enabled: Boolean,
    onArticleClick: (Article) -> Unit,
    onHeadingClick: (ArticleListItem.ArticleSection) -> Unit,
    onSummaryClick: (Article) -> Unit,
    onMoreClick: (Article) -> Unit,
    content: DropDownMenuSheetState.ArticleToolsDropDownContent?
) {
    val heading = latestFeedPackage.heading
    // A null heading adds no row, and an empty article list adds no article rows.
    if (heading != null) {
        item {
            heading.TopLabel(onHeadingClick)
        }
    }
    latestFeedPackage.articles.forEachIndexed { index, article ->
        item {
            // Each callback captures this row's article as well.
            accelerator2.ArticleCell(
                article = article,
                modifier = Modifier.fillMaxWidth(),
                content = content,
                onArticleClick = { onArticleClick(article) },
                onSummaryClick = { onSummaryClick(article) },
                onMoreClick = { onMoreClick(article) },
            )
            // A light divider between articles, none after the last one
            if (index < latestFeedPackage.articles.lastIndex) {
                // The divider is drawn inside the article's own item. For three articles lastIndex
                // is 2, so rows 0 and 1 get a divider and row 2 does not.
                ArticleListItem.Hairline(
                    type = ArticleListItem.Hairline.Type.LIGHT,
                    horizontalPadding = 16.dp
                ).horizontalHairline()
            }
        }
    }
}
