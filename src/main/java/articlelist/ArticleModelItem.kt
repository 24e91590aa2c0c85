/*
 * Builds one article row of a lazy article list and connects its events to the view model and
 * navigation. invoke hands ArticleListContentItem the article along with lambdas that forward
 * clicks, visibility reports, image shares and playback stops to private companion helpers, and
 * each helper turns its event into a view-model call or a navigation. Playback state is shared
 * through the static PlaybackHolder.arcPlayer and the ui state's currentlyPlayingIndex, which is
 * compared with an id for each row. item must be an ArticleListItem.ArticleModel, because invoke
 * and the helpers that take it cast it and throw ClassCastException otherwise.
 */
package articlelist

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import app.home.ArticleListViewModel
import app.util2.IntentLauncher
import articlescreen.PlaybackHolder
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.PremiumMediaImageItem
import com.telravex.android.domain.model.ArticlePremiumMediaItem
import com.telravex.android.domain.model.event.ClickData
import com.telravex.android.ui.navigation.Destination
import app.article.mapper.buildArticleKey
import app.article.mapper.vibrate
import androidx.navigation.NavController
import ui.compose.common.HtmlFragment
import callback.ArticleWithTwoParamsCallback

/**
 * Holds what one row needs. index and list.size go to analytics as the row's position and the list
 * length, and rootPageId becomes the keyId of the section reports.
 */
internal class ArticleModelItem(
    private val item: ArticleListItem,
    private val context: Context,
    private val viewModel: ArticleListViewModel,
    private val index: Int,
    private val list: List<ArticleListItem>,
    private val navController: NavController,
    private val rootPageId: String,
    private val isFirst: Boolean,
    private val isLast: Boolean,
    private val uiState: State<ArticleListUiState>,
    private val coords: MutableState<String>,
) : ArticleWithTwoParamsCallback {
    @Composable
    override fun LazyItemScope.invoke() {
        // The row's playback id is "index-id", so index 3 and id "abc" give "3-abc". remember has
        // no keys, so the value from the first composition of this slot is kept. isPlaying is true
        // only when this string equals currentlyPlayingIndex exactly.
        val playingId = remember { mutableStateOf("$index-${(item as ArticleListItem.ArticleModel).id}") }
        ArticleListContentItem(
            articleModel = item as ArticleListItem.ArticleModel,
            clickData = null,
            selected = false,
            onArticleClick = { encodedUrl, articleId, timeStamp, caption ->
                openArticle(context, viewModel, index, list, item, navController, encodedUrl, articleId, timeStamp, caption)
            },
            onTrack = { flightId, articleId, visible ->
                trackSectionClick(viewModel, item, index, list, rootPageId, flightId, articleId, visible)
            },
            onView = { flightId, articleId ->
                trackSectionView(viewModel, item, index, list, rootPageId, flightId, articleId)
            },
            isFirst = isFirst,
            isLast = isLast,
            premiumContent = {
                val premiumMedia = (item as ArticleListItem.ArticleModel).premiumMedia
                if (premiumMedia is ArticlePremiumMediaItem.ArticlePremiumMediaHtmlItem) {
                    // Only HTML premium media with non-null content is drawn. Any other media
                    // type, or null content, leaves the premium slot empty.
                    premiumMedia.content?.toString()?.let {
                        val htmlFragment = viewModel.renderHtml(it, 0)
                        // A prebuilt web view is looked up under a key made from the row index and
                        // the raw HTML, so the same HTML at another index gets its own entry. A
                        // missing map or key yields null.
                        val webView = getArticleListUiState(uiState = uiState).htmlList?.get(
                            buildArticleKey(index, content = it)
                        )
                        val envKey = viewModel.getEnvironmentKey()
                        HtmlFragment(
                            html = htmlFragment,
                            modifier = Modifier.padding(vertical = 16.dp),
                            layoutCoordinates = getCoordinatesState(coords = coords),
                            environmentKey = envKey,
                            webView = webView
                        )
                    }
                }
            },
            downloadImage = { image ->
                shareImage(context, image)
            },
            player = PlaybackHolder.arcPlayer,
            isPlaying = getPlayingId(playingId = playingId) == getArticleListUiState(uiState = uiState).currentlyPlayingIndex,
            onPlaybackStopped = {
                savePlaybackPosition(viewModel, playingId)
            }
        )
    }

    /**
     * The helpers are static and get all row state through parameters instead of reading the
     * instance.
     */
    companion object {
        private fun getPlayingId(playingId: MutableState<String>): String {
            return playingId.value
        }

        private fun savePlaybackPosition(
            viewModel: ArticleListViewModel,
            playingId: MutableState<String>
        ) {
            // Stores the shared player's current position under this row's playback id. When no
            // player is held, nothing is saved.
            PlaybackHolder.arcPlayer?.let {
                viewModel.updatePlaybackPosition(
                    id = getPlayingId(playingId = playingId),
                    pos = it.getPlayerPosition()
                )
            }
        }

        private fun openArticle(
            context: Context,
            viewModel: ArticleListViewModel,
            index: Int,
            list: List<ArticleListItem>,
            item: ArticleListItem,
            navController: NavController,
            encodedUrl: String,
            articleId: String,
            timeStamp: String,
            caption: String?,
        ) {
            // The order is haptic feedback, then click tracking, then navigation, so the click is
            // recorded before the detail screen opens.
            context.vibrate()
        // Uses the section tag's analytics id (null when the article has no tag), the article url
        // as item id and the article id as puuid.
        viewModel.trackClickData(
            index = index,
            count = list.size,
            clickData = ClickData(
                section = (item as ArticleListItem.ArticleModel).sectionTag?.analyticsId,
                itemId = item.url,
                puuid = item.id,
                itemTitle = item.title,
            )
        )
        // The route params go in this order: encoded url, article id, timestamp, caption.
        navController.navigate(
            Destination.HomeNewsDetailArticle.route(
                params = listOf(
                    encodedUrl,
                    articleId,
                    timeStamp,
                    caption.toString()
                )
            )
        )
    }

    private fun trackSectionClick(
        viewModel: ArticleListViewModel,
        item: ArticleListItem,
        index: Int,
        list: List<ArticleListItem>,
        pageId: String,
        flightId: Int,
        articleId: Long,
        visible: Boolean,
    ) {
        // The callback's flightId becomes promoIndex and articleId becomes position. The row's own
        // index and the list size become flightIndex and totalFlights.
        viewModel.reportArticleView(
            promoIndex = flightId,
            position = articleId,
            visible = visible,
            articleModel = item as ArticleListItem.ArticleModel,
            flightIndex = index,
            totalFlights = list.size,
            keyId = pageId,
        )
    }

    private fun trackSectionView(
        viewModel: ArticleListViewModel,
        item: ArticleListItem,
        index: Int,
        list: List<ArticleListItem>,
        pageId: String,
        flightId: Int,
        articleId: Long
    ) {
        // Uses the same mapping as trackSectionClick but has no visible flag, and forwards to
        // startArticleVideo.
        viewModel.startArticleVideo(
            promoIndex = flightId,
            position = articleId,
            articleModel = item as ArticleListItem.ArticleModel,
            flightIndex = index,
            totalFlights = list.size,
            keyId = pageId
        )
    }

    private fun shareImage(
        context: Context,
        image: PremiumMediaImageItem
    ) {
        // A missing url or caption is passed as an empty string, so the share call never receives
        // null.
        IntentLauncher.shareImage(
            context,
            image.url ?: "",
            image.caption ?: "",
        )
    }

    }
}
