/*
 * Shows one dot per pager page in a row that shrinks to a fixed window when there are more pages
 * than maxDisplayedCount. The pager's current page drives it all: an effect scrolls the row to
 * keep that dot centred, and each dot compares its index with the page to pick its colour and to
 * decide whether it shrinks at the window's edges. User scrolling is turned off, so only the
 * effect moves the row.
 */
package app.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.common.LocalPagerIndicatorEnabled
import app.article.mapper.scrollToItemIfNeeded
import app.ui.theme.IndicatorActiveColor
import app.ui.theme.IndicatorInactiveColor
import app.ui.theme.getGrey300
import app.ui.theme.getIndicatorActive

@Composable
fun PagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    enabled: Boolean = LocalPagerIndicatorEnabled.current,
    maxDisplayedCount: Int = 7,
    indicatorSize: Dp = 8.dp,
    indicatorShape: Shape = CircleShape,
    spacing: Dp = 8.dp,
    activeColor: Color = if (enabled) IndicatorActiveColor else MaterialTheme.colorScheme.getIndicatorActive(),
    inactiveColor: Color = if (enabled) IndicatorInactiveColor else MaterialTheme.colorScheme.getGrey300(),
) {
    // This scroll state is moved only by the effect below.
    val scrollingState = rememberLazyListState()
    val indicatorSizePx = with(LocalDensity.current) { indicatorSize.toPx() }
    // Reading the page through derivedStateOf means this composable is invalidated only when the
    // computed page number changes.
    val currentPage by remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }

    // The effect is keyed on the page, so each page change cancels the running scroll and starts a
    // new one. For example, with 16 px dots and a 208 px viewport the offset is 8 - 104 = -96 px.
    LaunchedEffect(key1 = currentPage) {
        val viewportWidth = scrollingState.layoutInfo.viewportSize.width
        // Centers the active indicator inside the row.
        scrollingState.animateScrollToItem(
            index = currentPage,
            scrollOffset = (indicatorSizePx / 2 - viewportWidth / 2).toInt()
        )
        scrollingState.scrollToItemIfNeeded(currentPage, this)
    }

    LazyRow(
        modifier = if (pagerState.pageCount <= maxDisplayedCount) {
            modifier.wrapContentWidth()
        } else {
            // With the defaults, 7 dots of 8.dp plus 6 gaps of 8.dp give a 104.dp window.
            modifier.width(indicatorSize * maxDisplayedCount + spacing * (maxDisplayedCount - 1))
        },
        state = scrollingState,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        userScrollEnabled = false
    ) {
        val pageCount = pagerState.pageCount
        items(pageCount) { index ->
            val isActive = index == currentPage
            // With 7 dots displayed, halfDisplayed is 3. On page 0, dots 6 and up shrink. On page
            // 5 of 20, dots 8 to 18 shrink on the right and dots 0 to 2 on the left.
            val halfDisplayed = maxDisplayedCount / 2
            // Indicators at or past the right edge of the visible indicators.
            val isAfterVisible =
                (currentPage < halfDisplayed && index >= maxDisplayedCount - 1) ||
                    (currentPage >= halfDisplayed && index >= currentPage + halfDisplayed &&
                        index <= pageCount - halfDisplayed + 1)
            // Indicators at or before the left edge of the visible indicators, which are centered.
            val isBeforeVisible = index <= currentPage - halfDisplayed && currentPage > halfDisplayed &&
                index < pageCount - maxDisplayedCount + 1

            Spacer(
                modifier = Modifier
                    .graphicsLayer {
                        val scale = if (
                            pagerState.pageCount > maxDisplayedCount && // Only scale when not all indicators fit.
                            !isActive && // Never scale the active indicator.
                            (isAfterVisible || isBeforeVisible)
                        ) {
                            // Scaling happens in the graphics layer, so a shrunk dot keeps its
                            // full layout size and the gaps between dots do not change.
                            0.6f
                        } else 1f

                        scaleX = scale
                        scaleY = scale
                    }
                    .clip(indicatorShape)
                    .size(indicatorSize)
                    .background(if (isActive) activeColor else inactiveColor, indicatorShape)
            )
        }
    }
}
