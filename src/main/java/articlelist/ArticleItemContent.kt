/*
 * Adapts one front-section article into the shared ArticlesPackageArticle composable. The
 * constructor fixes everything that is the same for a whole row. invoke receives the per-article
 * values from the ArticleItemCallback caller and passes them unchanged to drawArticle. uiState and
 * coordinatesState are held as state objects and are unwrapped through getArticleListUiState and
 * getCoordinatesState only inside drawArticle, so each composition reads their current values.
 */
package articlelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import app.home.ArticleListViewModel
import callbacks.ArticleItemCallback
import com.telravex.android.domain.model.FrontSectionArticle
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.ArticleListUiState
import com.telravex.android.ui.state.home.DropDownMenuSheetState

internal class ArticleItemContent(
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
) : ArticleItemCallback<FrontSectionArticle> {

    @Composable
    override fun invoke(
        article: FrontSectionArticle,
        articleIndex: Int,
        itemIndex: Int,
        analyticsId: String,
        itemsInSection: Int
    ) {
        drawArticle(article, articleIndex, itemIndex, analyticsId, itemsInSection)
    }

    @Composable
    fun drawArticle(
        article: FrontSectionArticle,
        articleIndex: Int,
        itemIndex: Int,
        analyticsId: String,
        itemsInSection: Int
    ) {
        // The two indices cross over on the way in: articleIndex becomes itemIndex and itemIndex
        // becomes clickIndex. So invoke(article, 2, 5, ...) draws with itemIndex 2 and clickIndex
        // 5. The modifier here is always the plain Modifier.
        ArticlesPackageArticle(
            item = article,
            content = getArticleListUiState(uiState),
            viewModel = viewModel,
            itemIndex = articleIndex,
            position = position,
            analyticsId = analyticsId,
            clickIndex = itemIndex,
            itemsInSection = itemsInSection,
            listKey = listKey,
            showHeader = showHeader,
            showFooter = showFooter,
            layoutCoordinates = getCoordinatesState(coordinatesState),
            modifier = Modifier,
            onArticleSelected = onArticleSelected,
            onArticleLongPress = onArticleLongPress,
            dropDownContent = content,
        )
    }
}
