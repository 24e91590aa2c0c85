/*
 * Renders a custom-html list item inside HtmlFragment and reuses a web view from ui state when one
 * is cached under this item's key.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import app.article.mapper.hashArticleKey
import app.home.ArticleListViewModel
import callbacks.LazyItemCallback
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.state.home.ArticleListUiState
import ui.compose.common.HtmlFragment

internal class CustomHtmlContent(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val position: Int,
    private val uiState: State<ArticleListUiState>,
    private val coordinatesState: MutableState<LayoutCoordinates?>
) : LazyItemCallback {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        drawCustomHtml(scope)
    }

    @Composable
    fun drawCustomHtml(scope: LazyItemScope) {
        item as ArticleListItem.CustomHtmlContainer
        // A null content draws nothing for this row. The content is converted with toString for
        // rendering, with no top bar offset, but the key is hashed from the raw value.
        item.content?.let { content ->
            val htmlData = viewModel.renderHtml(html = content.toString(), topBarHeight = 0)
            val hash = hashArticleKey(position, html = content)
            // webView is null when htmlList is null or holds no entry for this hash.
            val webView = getArticleListUiState(uiState).htmlList?.get(hash)
            HtmlFragment(
                html = htmlData,
                layoutCoordinates = getCoordinatesState(coordinatesState),
                environmentKey = viewModel.getEnvironmentKey(),
                webView = webView,
            )
        }
    }
}
