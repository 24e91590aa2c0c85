package app.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telravex.android.domain.model.ArticleListItem
import kotlin.collections.chunked

/**
 * A composable function that lays out a list of article list items in a grid format,
 * optionally displaying hairlines between the items and rows.
 *
 * This function is intended for cases where all items in the grid should be rendered at once,
 * as opposed to a lazy loading list.
 *
 * @param items A list of items to be displayed in the grid.
 * @param columns The number of columns for each row in the grid.
 * @param modifier The [Modifier] for this composable.
 * @param showHairlines Whether to show hairlines between the items and rows.
 * @param content A lambda function to be invoked for rendering each item with its index in [items].
 */
@Composable
fun NonLazyGrid(
    items: List<ArticleListItem>,
    columns: Int,
    modifier: Modifier = Modifier,
    showHairlines: Boolean = true,
    content: @Composable (index: Int, item: ArticleListItem) -> Unit
) {
    // chunked throws if columns is zero or negative. The last row may be shorter: 5 items in 2
    // columns give rows of 2, 2 and 1. An empty list gives no rows, so nothing is drawn.
    val rows = items.chunked(columns)
    Column(modifier = modifier) {
        rows.forEachIndexed { rowIndex, row ->
            RowWithCalculatedHeight(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                content = { rowHeight: Dp ->
                    row.forEachIndexed { index, item ->
                        Box(modifier = Modifier.weight(1f)) {
                            // Every row before the last holds exactly `columns` items, so the
                            // index in items follows from the row and the position within it.
                            content(rowIndex * columns + index, item)
                        }
                        // Hairlines go only between items in a row. Each Box has weight 1f, so a
                        // short last row spreads its items across the full width.
                        if (index < row.size - 1 && showHairlines) {
                            VerticalHairline(
                                hairline = ArticleListItem.Hairline(
                                    type = ArticleListItem.Hairline.Type.LIGHT,
                                    verticalPadding = 16.dp,
                                ),
                                Modifier.height(rowHeight)
                            )
                        }
                    }
                },
            )
            // Horizontal hairlines separate rows. None is drawn after the last row.
            if (rowIndex < rows.size - 1 && showHairlines) {
                HorizontalHairline(
                    hairline = ArticleListItem.Hairline(type = ArticleListItem.Hairline.Type.LIGHT),
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }
    }
}
