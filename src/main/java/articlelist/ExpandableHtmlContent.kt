/*
 * Draws the HTML media of an expandable section package inside the article list. renderHtmlSection
 * takes the first article whose media is Html and renders its content through the view model. It
 * reuses a cached web view keyed by row index and HTML text, and passes along the shared layout
 * coordinates and the environment key. item must be an ExpandableSectionPackage or the cast
 * throws.
 */
package articlelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import app.home.ArticleListViewModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import app.article.mapper.buildArticleKey
import ui.compose.common.HtmlFragment

internal class ExpandableHtmlContent(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val uiState: State<ArticleListUiState>,
    private val coords: MutableState<LayoutCoordinates?>,
) {
    @Composable
    fun renderHtmlSection() {
        // Html media in later articles of the same package is ignored. When no article has Html
        // media, nothing is drawn.
        val htmlItem = (item as ArticleListItem.ExpandableSectionPackage).articles.firstOrNull { it.media is Article.Media.Html }?.media
        htmlItem?.let {
            val content = (it as Article.Media.Html).content
            // When the Html media has null content, nothing is drawn either.
            content?.let { text ->
                val htmlFragment = viewModel.renderHtml(text, 0)
                val webView =
                    getArticleListUiState(uiState).htmlList?.get(
                        buildArticleKey(index, content = text)
                    )
                val envKey = viewModel.getEnvironmentKey()
                HtmlFragment(
                    html = htmlFragment,
                    layoutCoordinates = getCoordinatesState(coords),
                    environmentKey = envKey,
                    webView = webView
                )
            }
        }
    }
}
