/*
 * Builds the lazy-list entries for a multi-column article package. The first two columns share one
 * list item, where each column is weighted by the package's layout type and a vertical hairline
 * sized to the row's measured height separates neighbours. A third column, if present, follows as
 * two further items: a horizontal hairline and then a grid. Every article is drawn through the
 * caller's articleContent callback, which receives the article, its index, its column index, the
 * package analytics id and the column's article count.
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
import app.ui.theme.finBlue700
import app.ui.theme.packageHeadingStyle
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.FrontSectionArticle
import ui.compose.common.styledText

@Composable
private fun MultiColumnPackageHeading(model: ArticleListItemTagModel?): Unit {
  // A null heading draws nothing, so that column starts directly with its articles.
  if(model != null) {
    styledText(
      model.text,
      MaterialTheme.typography.packageHeadingStyle,
      MaterialTheme.colorScheme.finBlue700,
      modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("article_list_block_text"),
      textAlign = getAlignmentValue(model.alignment),
    )
  }
}

@Composable
private fun MultiColumnPackageRowColumns(
  columns: List<ArticleListItem.ArticlesPackage>,
  firstColumnWeight: Float,
  secondColumnWeight: Float,
  modifier: Modifier = Modifier,
  articleContent: ArticleContentCallback,
): Unit {
  // The maxHeight passed in here is what sizes each vertical divider, so dividers match the
  // tallest column.
  RowWithCalculatedHeight(modifier) { maxHeight ->
    columns.forEachIndexed { columnIndex, column ->
      val weight = if(column.chainIndex == 1) firstColumnWeight else secondColumnWeight
      Column(Modifier.weight(weight)) {
        MultiColumnPackageHeading(column.heading)
        column.articles.forEachIndexed { index, article ->
          articleContent(article, index, columnIndex, column.analyticsId, column.articles.size)
          // Hairlines go only between articles, so a column of 3 articles gets 2 hairlines, and a
          // single article gets none.
          if(index < column.articles.size - 1)           {
            horizontalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT, 16.dp))
          }           
        }
      }
      // A divider follows every column except the last one
      if(columnIndex < columns.size - 1)       {
        verticalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT, horizontalPadding = 16.dp), Modifier.height(maxHeight))
      }       
    }
  }
}

@Composable
private fun MultiColumnPackageRowGrid(
  item: ArticleListItem.ArticlesPackage,
  modifier: Modifier = Modifier,
  articleContent: ArticleContentCallback,
): Unit {
  // The heading is drawn before the grid, so it is not one of the grid's cells.
  MultiColumnPackageHeading(item.heading)
  // The grid shows the third column, so its articles report column index 2
  NonLazyGrid(item.articles, 2, modifier) { index: Int, article: FrontSectionArticle ->
    articleContent(article, index, 2, item.analyticsId, item.articles.size)
  }
}

public fun LazyListScope.multiColumnPackageItems(
  item: ArticleListItem.MultiColumnPackage,
  modifier: Modifier,
  articleContent: ArticleContentCallback,
): Unit {
  // Only entries 0 and 1 of columns go into the side-by-side row, and entry 2 goes to the grid.
  // Any later entries are never rendered.
  val columnsPackagesList = ArrayList<ArticleListItem.ArticlesPackage>()
  val firstColumn = item.columns.getOrNull(0)
  if(firstColumn != null)   {
    columnsPackagesList.add(firstColumn)
  }   
  val secondColumn = item.columns.getOrNull(1)
  if(secondColumn != null)   {
    columnsPackagesList.add(secondColumn)
  }   
  // With no columns at all, no row item is added, and the list gets nothing from this package
  // unless a third column exists.
  if(columnsPackagesList.isNotEmpty())   {
    item {
      MultiColumnPackageRowColumns(columnsPackagesList, item.layoutType.firstColumnWeight, item.layoutType.secondColumnWeight, modifier, articleContent)
    }
  }   
  val thirdColumn = item.columns.getOrNull(2)
  // The hairline and the grid are added as separate lazy items, so each is composed independently.
  if(thirdColumn != null)   {
    item {
      horizontalHairline(ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT))
    }
    item {
      MultiColumnPackageRowGrid(thirdColumn, articleContent = articleContent)
    }
  }   
}
