/*
 * Builds the lazy-list items for a multi-column business package. The first two entries of
 * item.columns share one item, laid out side by side by weight. Vertical hairlines separate those
 * columns, and light horizontal hairlines separate the articles within each one. A third entry,
 * when present, becomes its own item: a three-column grid with hairlines above and below. Entries
 * past the third are not shown. The caller's articleContent lambda draws every article and
 * receives the article, its index in its column, a column index, the column's analytics id and the
 * column's article count.
 */
package accelerator2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.article.mapper.getAlignmentValue
import app.gallery.NonLazyGrid
import app.gallery.RowWithCalculatedHeight
import app.gallery.horizontalHairline
import app.gallery.verticalHairline
import app.ui.theme.getGrey800
import app.ui.theme.googleSansBoldHeadlineSmall
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.accelerator.Article
import ui.compose.common.styledText

/**
 * Draws nothing when the tag model is null. Otherwise it renders the tag text at full width with
 * 16 dp padding, aligned by the value mapped from the model's alignment.
 */
@Composable
private fun showHeading(model: ArticleListItemTagModel?) {
    model?.let {
        styledText(
            text = it.text,
            style = MaterialTheme.typography.googleSansBoldHeadlineSmall(),
            color = MaterialTheme.colorScheme.getGrey800(),
            alignment = getAlignmentValue(model.alignment),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .testTag("article_list_block_text")
        )
    }

}

/**
 * RowWithCalculatedHeight passes in the row height, so each vertical hairline can be stretched to
 * that height. A column's weight depends on its chainIndex, not its position: chainIndex 1 takes
 * firstColumnWeight and any other value takes secondColumnWeight.
 */
@Composable
private fun showRowColumns(
    columns: List<ArticleListItem.ExpandableSectionPackage>,
    firstColumnWeight: Float,
    secondColumnWeight: Float,
    modifier: Modifier = Modifier,
    articleContent: @Composable (Article.ExpandableSection, Int, Int, String, Int) -> Unit
) {
    RowWithCalculatedHeight(
        modifier = modifier
    ) { height ->

        columns.forEachIndexed { index, columnPackage ->
            val weight = when (columnPackage.chainIndex) {
                1 -> firstColumnWeight
                else -> secondColumnWeight
            }
            // A vertical hairline follows every column except the last, so two columns get one
            // divider and a single column gets none.
            val isLastItem = index == columns.lastIndex

            Column(modifier = Modifier.weight(weight)) {
                showHeading(model = columnPackage.heading?.tag)
                columnPackage.articles.forEachIndexed { articleIndex, article ->
                    val isLastArticle = articleIndex == columnPackage.articles.lastIndex
                    articleContent.invoke(
                        article,
                        articleIndex,
                        index,
                        columnPackage.analyticsId,
                        columnPackage.articles.size
                    )
                    // No hairline is drawn after the last article, so a column with three articles
                    // gets two separators.
                    if (!isLastArticle) {
                        horizontalHairline(
                            params = ArticleListItem.Hairline(
                                variant = ArticleListItem.Hairline.Type.LIGHT,
                                paddingStart = 16.dp,
                            )
                        )
                    }
                }
            }
            if (!isLastItem) {
                verticalHairline(
                    params = ArticleListItem.Hairline(
                        variant = ArticleListItem.Hairline.Type.LIGHT,
                        paddingEnd = 16.dp
                    ),
                    modifier = Modifier.height(height)
                )
            }
        }
    }
}

/**
 * Shows the package heading, then lays the articles out in a three-column NonLazyGrid. Every cell
 * passes 2 as the column index, which matches the third position this package takes in
 * showMultiColumnPackage.
 */
@Composable
private fun showRowGrid(
    esp: ArticleListItem.ExpandableSectionPackage,
    modifier: Modifier = Modifier,
    articleContent: @Composable (Article.ExpandableSection, Int, Int, String, Int) -> Unit
) {
    showHeading(esp.heading?.tag)
    NonLazyGrid(
        elements = esp.articles,
        columns = 3,
        modifier = modifier,
        content = { index, item ->
            articleContent.invoke(
                item, index, 2, esp.analyticsId, esp.articles.size
            )
        }
    )
}


/**
 * Emits at most two lazy items. The row item appears only when entry 0 or 1 exists, and the grid
 * item only when entry 2 exists. The modifier argument goes to the row, while the grid gets the
 * default modifier.
 */
fun LazyListScope.showMultiColumnPackage(
    item: ArticleListItem.MultiColumnBusinessPackage,
    modifier: Modifier,
    articleContent: @Composable (Article.ExpandableSection, Int, Int, String, Int) -> Unit
) {
    // The first two columns are shown side by side; a third column follows as a grid.
    val columnsList = mutableListOf<ArticleListItem.ExpandableSectionPackage>()
    // getOrNull lets shorter lists through without throwing. With a single entry, the row holds
    // just that column, with no vertical divider.
    item.columns.getOrNull(0)?.let { columnsList.add(it) }
    item.columns.getOrNull(1)?.let { columnsList.add(it) }
    val columns = columnsList.toList()

    if (columns.isNotEmpty()) {
        item {
            // Both weights come from the package's layout type and are read inside the item's
            // composable block.
            val firstColumnWeight = item.layoutType.firstColumnWeight
            val secondColumnWeight = item.layoutType.secondColumnWeight

            showRowColumns(columns,
                firstColumnWeight,
                secondColumnWeight,
                modifier,
                articleContent = articleContent)
        }
    }
    // The grid sits in a separate lazy item from the row, and the hairlines placed before and
    // after it set it apart from its neighbours.
    item.columns.getOrNull(2)?.let {
        item {
            horizontalHairline(
                params = ArticleListItem.Hairline(
                    variant = ArticleListItem.Hairline.Type.LIGHT,
                    paddingStart = 16.dp
                )
            )
            showRowGrid(
                esp = it,
                articleContent = articleContent
            )
            horizontalHairline(
                params = ArticleListItem.Hairline(
                    variant = ArticleListItem.Hairline.Type.LIGHT,
                    paddingStart = 16.dp
                )
            )
        }
    }
}
