/*
 * Draws every article of an articles-package list item in order, each through the shared
 * ArticlesPackageArticle composable, with a light hairline between neighbours. The row-level
 * values captured by the constructor are the same for all articles in the package; only the index
 * changes from one article to the next. The ui state and layout coordinates are unwrapped at draw
 * time from the state objects passed in, so every article sees the values current for that
 * composition.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import app.gallery.horizontalHairline
import app.home.ArticleListViewModel
import callbacks.LazyItemCallback
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.ArticleListUiState
import com.telravex.android.ui.state.home.DropDownMenuSheetState

internal class ArticlesPackageContent(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val position: Int,
    private val listKey: String,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val onArticleSelected: (String, Article) -> Unit,
    private val onArticleLongPress: (String, Article) -> Unit,
    private val content: DropDownMenuSheetState.ArticleToolsDropDownContent,
    private val uiState: State<ArticleListUiState>,
    private val coordinatesState: MutableState<LayoutCoordinates?>
) : LazyItemCallback {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        drawArticles(scope)
    }

    @Composable
    fun drawArticles(scope: LazyItemScope) {
        // The cast throws ClassCastException if this callback was built for any other
        // ArticleListItem kind. After it, item is smart-cast, so articles and analyticsId can be
        // reached without further casts.
        item as ArticleListItem.ArticlesPackage
        // For a package of 3 articles, the indices run 0, 1, 2, itemsInSection is 3 for each, and
        // clickIndex is always null. An empty package draws nothing at all, neither articles nor
        // hairlines.
        item.articles.forEachIndexed { index, cell ->
            ArticlesPackageArticle(
                item = cell,
                content = getArticleListUiState(uiState),
                viewModel = viewModel,
                itemIndex = index,
                position = position,
                clickIndex = null,
                itemsInSection = item.articles.size,
                analyticsId = item.analyticsId,
                listKey = listKey,
                showHeader = showHeader,
                showFooter = showFooter,
                layoutCoordinates = getCoordinatesState(coordinatesState),
                onArticleSelected = onArticleSelected,
                onArticleLongPress = onArticleLongPress,
                dropDownContent = content
            )
            // Light separator between articles of the package, not after the last one
            if (index < item.articles.size - 1) {
                horizontalHairline(
                    horizontalHairline = ArticleListItem.Hairline(ArticleListItem.Hairline.Type.LIGHT, 16.dp)
                )
            }
        }
    }
}
