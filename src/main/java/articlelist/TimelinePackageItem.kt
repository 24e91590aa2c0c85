/*
 * Renders a timeline package list item with its audio playback hooks and embedded HTML fragments.
 * renderItem casts the item to TimelinePackage and remembers a playing-item key built from the
 * list index and the package id. It then passes the shared PlaybackHolder player and a set of
 * callbacks to the timelinePackage composable. The item counts as playing when that key equals the
 * UI state's currentlyPlayingIndex, and saved playback positions are stored under the same key.
 * Both HTML slots render through the view model and reuse a prepared web view from the UI state's
 * htmlList when one exists for the item's key.
 */
package articlelist

import app.support.ArticleCardStyle
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItem.TimelinePackage
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import components.HtmlFragment
import packages.timelinePackage
import util.hashArticleKey
import util.openArticle
import articlescreen.PlaybackHolder
import app.home.ArticleListViewModel

class TimelinePackageItem(
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val list: List<Any>,
    private val context: Context,
    private val navController: NavController,
    private val onArticleSelected: (String, Article?) -> Unit,
    private val onArticleToolsRequested: (String, Article?) -> Unit,
    private val dropDownContent: DropDownMenuSheetState.ArticleToolsDropDownContent?,
    private val uiState: State<ArticleListUiState>,
    private val coordinatesState: MutableState<String>,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        renderItem(scope)
    }
    @Composable
    private fun renderItem(scope: LazyItemScope) {
        val timelinePkg = item as TimelinePackage
        // remember keeps the key across recompositions; for index 3 and package id "abc" it is
        // "3-abc". The value is computed only on first composition, so later changes to index or
        // id do not update it while this call site stays composed.
        val currentPlayingItemState = remember {
            mutableStateOf("$index-${timelinePkg.id}")
        }

        fun currentPlayingItemLabel(): String {
            return currentPlayingItemState.value
        }

        // Does nothing when no player is held. Otherwise it saves the player's current position
        // under this item's playing key, the same string the isCurrentlyPlaying comparison uses.
        fun savePlaybackPosition() {
            PlaybackHolder.arcPlayer?.let {
                viewModel.updatePlaybackPosition(currentPlayingItemLabel(), it.playerPosition)
            }
        }

        // Label clicks are reported with the package's analyticsId through trackClickEvent, not
        // through the indexed trackClickData used for article taps.
        fun trackLabelClick(label: String) {
            viewModel.trackClickEvent(timelinePkg.analyticsId, label)
        }

        // The selected and tools callbacks ignore any argument and always send this package's
        // analyticsId and its article.
        timelinePackage(
            timelinePkg = timelinePkg,
            arcPlayer = PlaybackHolder.arcPlayer,
            isCurrentlyPlaying = currentPlayingItemState.value == getArticleListUiState(uiState).currentlyPlayingIndex,
            // The package's own article is tracked and opened, not the one passed to the callback.
            onArticleClick = { _ ->
                viewModel.trackClickData(
                    index,
                    list.size,
                    ClickData(
                        id = timelinePkg.analyticsId,
                        url = timelinePkg.article.url,
                        analyticData = timelinePkg.id,
                        label = timelinePkg.article.headline.text,
                        cardType = timelinePkg.article.cardType,
                        cardStyle = ArticleCardStyle.getCardStyle(timelinePkg.article),
                    ),
                )
                timelinePkg.article.openArticle(context, navController)
            },
            onArticleSelected = { onArticleSelected(timelinePkg.analyticsId, timelinePkg.article) },
            onArticleToolsRequested = {
                onArticleToolsRequested(
                    timelinePkg.analyticsId,
                    timelinePkg.article,
                )
            },
            onPlaybackPositionSave = { savePlaybackPosition() },
            onTrackLabelClick = { label -> trackLabelClick(label) },
            htmlFragment = {
                val htmlContent = (item as TimelinePackage).media?.let {
                    // Only Html media yields content. Other media types and null media leave
                    // htmlContent null, so no fragment is drawn.
                    when (it) {
                        is Article.Media.Html -> it.content
                        else -> null
                    }
                }
                htmlContent?.let {
                    // The media content is rendered with 16 as the second argument to renderHtml,
                    // the same value the timeline fragment below uses.
                    val html = viewModel.renderHtml(it, 16)
                    // Web views already prepared for this list are looked up by the item's key.
                    val webView = getArticleListUiState(uiState).htmlList?.get(hashArticleKey(index, content = it))

                    // priorWebView is null when htmlList is null or has no entry for this key.
                    HtmlFragment(
                        data = html,
                        coordinatesListState = getCoordinatesList(coordinatesState),
                        origin = viewModel.environmentKey,
                        priorWebView = webView,
                    )
                }
            },
            timelineFragment = {
                val html = viewModel.renderHtml((item as TimelinePackage).timelineContent, 16)
                val webView = getArticleListUiState(uiState).htmlList?.get(
                    hashArticleKey(index, content = (item as TimelinePackage).timelineContent),
                )
                HtmlFragment(
                    data = html,
                    coordinatesListState = getCoordinatesList(coordinatesState),
                    origin = viewModel.environmentKey,
                    priorWebView = webView,
                )
            },
            articleToolsDropDownState = dropDownContent,
        )
    }
}
