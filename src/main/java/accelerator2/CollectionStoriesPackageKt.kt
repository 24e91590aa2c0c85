/*
 * Renders an article collection as a header (heading and related topics) above a horizontally
 * scrolling row of equally wide article cells, drawing anything only when item.articles passes
 * isNonEmptyCollection. Cell width comes from the screen width minus padding, times a fraction
 * chosen by the tablet flag, article count and orientation. On tablets with more than three
 * articles, side buttons page through the row. The page is read back from the shared ScrollState
 * through getPageFromScrollOffset, and each button animates that same ScrollState to a multiple of
 * the cell width in pixels.
 */
package accelerator2

import android.content.res.Configuration
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import articles.isNonEmptyCollection
import app.gallery.SideControlButtons
import app.article.mapper.LocalIsTablet
import app.theme.getGrey200
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import kotlinx.coroutines.launch
import ui.compose.common.TopLabel
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

@Composable
fun CollectionStoriesPackage(item: ArticleListItem.CollectionStoriesPackage,
                             onArticleClick: (Article) -> Unit,
                             onSummaryClick: (Article) -> Unit,
                             onMoreClick: (Article) -> Unit,
                             onHeadingClick: (String) -> Unit,
                             onRelatedTopicClick: (String) -> Unit,
                             content: DropDownMenuSheetState.ArticleToolsDropDownContent? = null) {
    if (item.articles.isNonEmptyCollection()) {
        val density = LocalDensity.current
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        val isTablet = LocalIsTablet.current
        val configuration = LocalConfiguration.current
        val orientation = configuration.orientation

        // Share of the available width taken by one article cell
        val itemWidthFraction = if (isTablet) {
            // On tablets, lists of three or fewer use a fixed fraction, and longer lists pick a
            // fraction by orientation.
            when {
                item.articles.size <= 3 -> 0.33333334f
                orientation == Configuration.ORIENTATION_LANDSCAPE -> 0.29411766f
                else -> 0.41666666f
            }
        } else {
            // A single phone article takes the whole width; with more than one, each cell takes
            // 0.8 so the next cell peeks in.
            if (item.articles.size > 1) 0.8f else 1f
        }

        // Must agree with the fraction above: a single phone article gets no padding, matching its
        // full-width fraction.
        val horizontalPadding = if (isTablet) 64.dp else if (item.articles.size > 1) 32.dp else 0.dp
        // For example, a phone with screenWidthDp 360 and three articles gives (360 - 32) * 0.8 =
        // 262.4dp per cell.
        val itemWidth = (configuration.screenWidthDp.dp - horizontalPadding) * itemWidthFraction
        // Paging works in pixels because ScrollState offsets are pixels, so the cell width is
        // converted once here.
        val itemWidthPx = with(density) { itemWidth.toPx() }

        Column(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                Column(
                        modifier = Modifier.weight(0.6f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                    item.heading?.let { heading ->
                        TopLabel(heading = heading, onHeadingClick = onHeadingClick)
                    }
                    item.relatedTopics?.let { topics ->
                        RelatedTopics(relatedTopics = topics, onRelatedTopicClick = onRelatedTopicClick)
                    }
                }
                // Paging buttons appear only in the same case where the tablet row is scrollable,
                // more than three articles.
                if (isTablet && item.articles.size > 3) {
                    val articlesShown = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1
                    // For example, five articles in landscape give lastIndex 4 minus 2 shown, so
                    // maxPage is 2.
                    val maxPage = item.articles.lastIndex - articlesShown

                    // derivedStateOf re-reads the scroll offset on each change, so the buttons
                    // recompose only when the rounded page changes, not on every scrolled pixel.
                    val currentPage = remember(itemWidthPx, item.articles.size) {
                        derivedStateOf {
                            getPageFromScrollOffset(itemWidthPx, maxPage, scrollState)
                        }
                    }

                    // Reads currentPage.value when clicked rather than when built, so it starts
                    // from the page shown at that moment.
                    val onPreviousPageClick = remember(currentPage, itemWidthPx, coroutineScope, scrollState) {
                        {
                            val currentPageValue = currentPage.value
                            // Stops at page 0 so a click on the first page animates back to offset
                            // 0 instead of a negative target.
                            val targetPage = (currentPageValue - 1).coerceAtLeast(0)
                            val targetOffset = (targetPage * itemWidthPx).roundToInt()
                            coroutineScope.launch {
                                scrollState.animateScrollTo(targetOffset)
                            }
                            // Keeps the lambda's result Unit instead of the Job returned by
                            // launch.
                            Unit
                        }
                    }

                    val onNextPageClick = remember(currentPage, maxPage, itemWidthPx, coroutineScope, scrollState) {
                        {
                            val currentPageValue = currentPage.value
                            // Clamped to maxPage so repeated clicks never target an offset past
                            // the last page.
                            val targetPage = (currentPageValue + 1).coerceAtMost(maxPage)
                            val targetOffset = (targetPage * itemWidthPx).roundToInt()
                            coroutineScope.launch {
                                scrollState.animateScrollTo(targetOffset)
                            }
                            Unit
                        }
                    }

                    SideControlButtons(
                            currentPage = currentPage.value,
                            maxPage = maxPage,
                            onLeftButtonClick = onPreviousPageClick,
                            onRightButtonClick = onNextPageClick)
                }
            }

            // Scrolling is enabled under the same count rules as paging and the width fractions,
            // so short lists stay fixed in place.
            Row(
                    modifier = Modifier
                            .horizontalScroll(scrollState, if (isTablet) item.articles.size > 3 else item.articles.size > 1)
                            .fillMaxWidth()
                            .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                // Each cell's callbacks ignore the value the cell passes and forward this list's
                // article instead.
                item.articles.forEachIndexed { index, article ->
                    ArticleCell(
                            article = article,
                            modifier = Modifier
                                    .fillMaxHeight()
                                    .width(itemWidth),
                            articleToolsDropDownContent = content,
                            onArticleClick = { _ -> onArticleClick(article) },
                            onSummaryClick = { _ -> onSummaryClick(article) },
                            onMoreClick = { _ -> onMoreClick(article) })

                    // Dividers go only between cells, so n articles get n - 1 dividers and none
                    // trails the last cell.
                    if (index < item.articles.lastIndex) {
                        VerticalDivider(
                                modifier = Modifier
                                        .fillMaxHeight()
                                        .width(1.dp)
                                        .padding(vertical = 16.dp),
                                color = getGrey200(MaterialTheme.colorScheme))
                    }
                }
            }
        }
    }
}

/**
 * Maps a pixel scroll offset to the nearest whole page, where one page is one cell width.
 */
private fun getPageFromScrollOffset(
        itemWidthPx: Float,
        maxPage: Int,
        scrollState: ScrollState
): Int {
    // Guards the division: with a zero width, an offset of 0 would give NaN and roundToInt would
    // throw, and a maxPage of 0 leaves only page 0 anyway.
    if (itemWidthPx <= 0f || maxPage == 0) return 0
    // Rounds to the nearest page, so an offset of 500px with 300px cells is 1.67 and becomes page
    // 2, then is clamped into 0 to maxPage.
    return (scrollState.value / itemWidthPx).roundToInt().coerceIn(0, maxPage)
}
