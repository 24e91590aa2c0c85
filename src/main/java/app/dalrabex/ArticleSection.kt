/*
 * Renders a vertical list of article items in Compose. Section entries become optional uppercase
 * header text. Article entries become ArticleListContentItem rows, wired to the view model for
 * click tracking, video start and view reporting. Subscription state comes from the view model's
 * LiveData and is passed to each row. Any other item type renders nothing.
 */
package app.dalrabex

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.ArticleListViewModel
import app.ui.theme.Typography
import app.ui.theme.getCardTitle
import articlescreen.PlaybackHolder
import app.util.vibrate
import articlelist.ArticleListContentItem
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.home.ArticleListUiState
import com.telravex.headliner.R

/**
 * Callers receive the row's URL, article id, timestamp and title plus the item's isExternal flag
 * through onArticleClicked, but only after the device vibrates and the click is tracked.
 */
@Composable
fun ArticleSectionList(
    articleList: List<ArticleListItem>,
    sectionTitle: String? = "",
    showHeader: Boolean = true,
    showDivider: Boolean = false,
    isFirst: Boolean = false,
    screenTitle: String,
    context: Context,
    onArticleClicked: (String, String, String, String?, Boolean) -> Unit,
    viewModel: ArticleListViewModel = hiltViewModel()
) {
    // Until the LiveData emits, a default ArticleListUiState is used, so early frames use its
    // default isUserSubscribed; each later emission triggers recomposition.
    val uiState by viewModel.uiStateLiveData.observeAsState(initial = ArticleListUiState())

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(id = R.dimen.padding_16))
    ) {

        // index counts every entry, not just articles, so in [section, article, article] the first
        // article reports index 1 and list size 3 to the view model.
        articleList.forEachIndexed { index, articleListItem ->
            when (articleListItem) {

                is ArticleListItem.ArticleSection -> {
                    // When showHeader is false, section entries produce no output at all.
                    if (showHeader) {
                        // A non-empty sectionTitle overrides every section entry's own tag:
                        // "world" shows WORLD for each section, while a null or empty title falls
                        // back to that entry's tag text. uppercase() is locale-independent.
                        val sectionLabel = if (!sectionTitle.isNullOrEmpty())
                            sectionTitle.uppercase()
                        else
                            articleListItem.tag.text.uppercase()
                        Text(
                            text = sectionLabel,
                            style = Typography.titleSpaced.copy(color = MaterialTheme.colorScheme.getCardTitle()),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                        )
                    }
                }

                is ArticleListItem.ArticleModel -> {
                    // The click handler builds ClickData from the list item itself rather than
                    // from the callback arguments. Video-start and view reports also receive the
                    // item, its index, the list size and screenTitle. The player comes from
                    // PlaybackHolder.getArcPlayer(), and auto-start is off.
                    ArticleListContentItem(
                        articleListItem,
                        showArticleDivider = showDivider,
                        onClick = { encodedUrl, articleId, timeStamp, analyticsTitle ->
                            context.vibrate()
                            viewModel.trackClickData(
                                index,
                                articleList.size,
                                ClickData(
                                    sourceSection = articleListItem.sectionTag?.analyticsId,
                                    path = articleListItem.url,
                                    articleId = articleListItem.id,
                                    analyticsTitle = articleListItem.title
                                )
                            )
                            onArticleClicked(
                                encodedUrl,
                                articleId,
                                timeStamp,
                                analyticsTitle,
                                articleListItem.isExternal
                            )
                        },
                        onStreamClickCallback = { articleId, url, articlePos ->
                            viewModel.startArticleVideo(
                                articleId,
                                url,
                                articlePos,
                                articleListItem,
                                index,
                                articleList.size,
                                screenTitle
                            )
                        },
                        onArticleSelected = { articleId, url ->
                            viewModel.reportArticleView(
                                articleId,
                                url,
                                articleListItem,
                                index,
                                articleList.size,
                                screenTitle
                            )
                        },
                        userSubscribed = uiState.isUserSubscribed,
                        isFirst = isFirst,
                        playerInstance = PlaybackHolder.getArcPlayer(),
                        setAutoStart = false,
                        onStopClick = {

                        }
                    )
                }

                else -> {
                }
            }
        }
    }
}
