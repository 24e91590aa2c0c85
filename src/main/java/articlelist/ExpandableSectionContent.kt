/*
 * Draws an expandable section as an ArticleCell and wires its three article callbacks to the
 * caller and to click tracking. Per-article values arrive through invoke and go unchanged to
 * drawExpandableSection, while row-level values and the navigation controller come from the
 * constructor. Selection and long press are forwarded with analyticsId as the first argument. A
 * plain click is handled here: it records ClickData through the view model and then opens the
 * article. When the section's media is html, the cell's body is an HtmlFragment fed from the
 * rendered html and an optional cached web view.
 */
package articlelist

import accelerator2.ArticleCell
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import app.article.mapper.hashArticleKey
import app.article.mapper.openArticle
import app.home.ArticleListViewModel
import app.support.getCardStyle
import callbacks.ArticleItemCallback
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.home.ArticleListUiState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import f9.j_2
import ui.compose.common.HtmlFragment

internal class ExpandableSectionContent(
    private val modifier: Modifier,
    private val content: DropDownMenuSheetState.ArticleToolsDropDownContent,
    private val viewModel: ArticleListViewModel,
    private val position: Int,
    private val context: Context,
    private val navController: j_2,
    private val onArticleSelected: (String, Article) -> Unit,
    private val onArticleLongPress: (String, Article) -> Unit,
    private val uiState: State<ArticleListUiState>,
    private val coordinatesState: MutableState<LayoutCoordinates?>
) : ArticleItemCallback<Article.ExpandableSection> {

    @Composable
    override fun invoke(
        article: Article.ExpandableSection,
        articleIndex: Int,
        itemIndex: Int,
        analyticsId: String,
        itemsInSection: Int
    ) {
        drawExpandableSection(article, articleIndex, itemIndex, analyticsId, itemsInSection)
    }

    @Composable
    fun drawExpandableSection(
        article: Article.ExpandableSection,
        articleIndex: Int,
        itemIndex: Int,
        analyticsId: String,
        itemsInSection: Int
    ) {
        // Each lambda receives the article chosen inside the cell, which can differ from the
        // section itself. The section is still passed to onClickArticle as content, so its
        // headline becomes the click label.
        ArticleCell(
            modifier = modifier,
            dropDownContent = content,
            article = article,
            onArticleSelected = { selected -> forwardSectionArticle(onArticleSelected, analyticsId, selected) },
            onArticleLongPress = { selected ->
                forwardArticleSelection(onArticleLongPress, analyticsId, selected)
            },
            onClickArticle = { clicked ->
                onClickArticle(
                    viewModel = viewModel,
                    position = position,
                    clickIndex = itemsInSection,
                    analyticsId = analyticsId,
                    content = article,
                    context = context,
                    navController = navController,
                    selectedArticle = clicked
                )
            },
        ) {
            (article.media as? Article.Media.Html)?.content?.let { articleHtml ->
                val htmlData = viewModel.renderHtml(
                    html = articleHtml,
                    topBarHeight = 16
                )

                // Cached web views are keyed by the raw section html
                val hash = hashArticleKey(position, articleIndex, itemIndex, articleHtml)

                // The body is drawn only for html media with non-null content; any other media
                // leaves the cell's content lambda empty. Rendering uses a top bar height of 16.
                // The lookup yields null when htmlList is null or has no entry for this hash.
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

    /**
     * Holds helpers that keep no state of their own and take every input as a parameter instead of
     * reading the instance fields.
     */
    private companion object {

        private fun onClickArticle(
            viewModel: ArticleListViewModel,
            position: Int,
            clickIndex: Int,
            analyticsId: String,
            content: Article.ExpandableSection,
            context: Context,
            navController: j_2,
            selectedArticle: Article
        ) {
            // The target url, id, card type and card style come from the clicked article, but the
            // label comes from the enclosing section's headline.
            val data = ClickData(
                clickFeature = analyticsId,
                clickTargetUrl = selectedArticle.url,
                clickArticleId = selectedArticle.id,
                clickLabel = content.headline.text,
                cardType = selectedArticle.cardType,
                cardStyle = getCardStyle(selectedArticle)
            )
            // Tracking is recorded first. Only then is the article opened through the context and
            // the navigation controller.
            viewModel.trackClickData(position, clickIndex, data)
            openArticle(
                article = selectedArticle,
                context = context,
                navController = navController,
            )
        }

        /**
         * Forwards a selection to the caller's onArticleSelected, with analyticsId as the first
         * argument.
         */
        private fun forwardSectionArticle(
            onArticleSelected: (String, Article) -> Unit,
            analyticsId: String,
            selected: Article
        ) {
            onArticleSelected.invoke(analyticsId, selected)
        }

        /**
         * Forwards a long press to onArticleLongPress, also with analyticsId as the first
         * argument.
         */
        private fun forwardArticleSelection(
            onArticleLongPress: (String, Article) -> Unit,
            analyticsId: String,
            selected: Article
        ) {
            onArticleLongPress.invoke(analyticsId, selected)
        }
    }
}
