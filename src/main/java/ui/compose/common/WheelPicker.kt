/*
 * Renders a vertical wheel picker. It is a LazyColumn of fixed-height text rows, padded so that
 * any row can rest at the vertical center. A graphics-layer transform tilts, narrows and shifts
 * each row onto a curved wheel. While the list scrolls, composition tracks the row nearest the
 * center. Once a drag and any fling after it have ended, that row becomes the selection, onChanged
 * gets its item and the list animates to align it. An overlay drawn over the list shades
 * everything outside the centered row and marks that row with two lines, and scroll the list
 * leaves unused is kept from reaching its parents.
 */
package ui.compose.common

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import app.ui.theme.wheelPickerLineColor
import app.ui.theme.wheelPickerTextColor
import app.ui.theme.wheelPickerTextStyle

@Composable
fun WheelPicker(
    items: List<Any?>,
    modifier: Modifier = Modifier,
    height: Dp = 180.dp,
    itemHeight: Dp = Dp.Unspecified,
    itemSpacing: Dp = 4.dp,
    textColor: Color = MaterialTheme.colorScheme.wheelPickerTextColor,
    textStyle: TextStyle = MaterialTheme.typography.wheelPickerTextStyle,
    startIndex: Int = 0,
    overlayColor: Color = Color.Transparent,
    selectionColor: Color = MaterialTheme.colorScheme.wheelPickerLineColor.copy(alpha = 0.3f),
    selectionOverlay: (DrawScope.(itemHeightPx: Int, centerOffsetPx: Float) -> Unit)? =
        remember(overlayColor, selectionColor) {
            { itemHeightPx, centerOffsetPx ->
                drawPickerLineOverlay(centerOffsetPx, itemHeightPx, overlayColor, selectionColor)
            }
        },
    onChanged: ((Any?) -> Unit)? = null,
) {
    val density = LocalDensity.current

    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState(startIndex)

    // True only while a finger drag is active, whereas isScrollInProgress below also covers flings
    // and programmatic animations; the snap logic relies on this difference.
    val isDragged = listState.interactionSource.collectIsDraggedAsState().value
    val isScrolling = listState.isScrollInProgress

    // Height of one row: the text size plus the spacing above and below it
    val fontSize = textStyle.fontSize
    // fontSize.toPx needs an sp value. Example at density 1 and font scale 1: 20sp text with 4dp
    // spacing gives 20 + 8 = 28px per row.
    val maxTextHeightPx by remember(fontSize, itemSpacing) {
        mutableIntStateOf(with(density) { fontSize.toPx() + (itemSpacing * 2).toPx() }.roundToInt())
    }

    // Distance from the top of the picker to the top of the centered row
    val centerOffset = remember(height, maxTextHeightPx, itemHeight) {
        (with(density) { height.toPx() } - maxTextHeightPx) / 2f
    }

    // Using this as top and bottom content padding lets the first and last rows scroll into the
    // center slot. The magnitude is taken because centerOffset goes negative when the picker is
    // shorter than one row.
    val verticalPadding = remember(centerOffset) {
        with(density) { abs(centerOffset).toDp() }
    }

    // Store selected index
    var selectedIndex by remember {
        // Kept without remember keys, so a later change of startIndex does not move the selection.
        var currentIndex = startIndex
        mutableIntStateOf(currentIndex)
    }

    // Row currently nearest the center during a scroll; it is only turned into a selection when
    // the scroll settles.
    var centerItemIndex by remember {
        var startCenterItemIndex = startIndex
        mutableIntStateOf(startCenterItemIndex)
    }

    // Set only when a drag took part in the scroll, so the snap animation this code launches
    // itself never triggers another snap.
    var isScrollInProgress by remember {
        val defaultScrollInProgress = false
        mutableStateOf(defaultScrollInProgress)
    }

    // Reads layoutInfo each time it is called rather than capturing a snapshot, so item transforms
    // and center lookups see the latest layout.
    val layoutInfoProvider = remember(listState) {
        { listState.layoutInfo }
    }

    // Selects the centered item and snaps the list to it
    val onSnapped: (Pair<Int, Float>) -> Unit = remember(onChanged, items) {
        { centerItemInfo ->
            val closestItemIndex = centerItemInfo.first
            // findCenterItem reports -1 when no items are visible, and then nothing is selected or
            // scrolled.
            if (closestItemIndex >= 0) {
                if (selectedIndex != closestItemIndex) {
                    selectedIndex = closestItemIndex
                    onChanged?.invoke(items[selectedIndex])
                }
                // The animation runs even when the index is unchanged, so a row that settled
                // partly off center is pulled back to offset 0. Because of the content padding,
                // offset 0 puts it exactly in the center slot.
                scope.launch {
                    listState.animateScrollToItem(
                        index = closestItemIndex, scrollOffset = 0
                    )
                }
            }
        }
    }

    // Runs on first composition and whenever the item count changes. When the list is not empty,
    // the selected index (startIndex until a row is picked) must be a valid index into it.
    LaunchedEffect(items.size) {
        if (items.isNotEmpty()) {
            val currentItem = items[selectedIndex]
            onChanged?.invoke(currentItem)
        }
    }

    // A null factory turns off the overscroll effect, so the wheel stops at its ends without a
    // stretch or glow.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        LazyColumn(
            modifier = modifier
                .height(height)
                .consumeRemainingNestedScroll()
                .drawWithContent {
                    drawContent()
                    // Drawn after the content so that the shading and lines lie on top of the
                    // rows.
                    selectionOverlay?.invoke(this, maxTextHeightPx, centerOffset)
                },
            state = listState,
            contentPadding = PaddingValues(vertical = verticalPadding)
        ) {
            // Rows are keyed by position, so replacing the list keeps row identity per index
            // rather than per item.
            itemsIndexed(items, key = { index, _ -> index }) { index, item ->
                VerticalWheelPickerItem(
                    index = index,
                    text = item.toString(),
                    height = with(density) { maxTextHeightPx.toDp() },
                    textStyle = textStyle,
                    color = if (index != selectedIndex) {
                        // Rows other than the selected one are dimmed, and the highlight only
                        // moves when a snap updates selectedIndex, not while scrolling.
                        textColor.copy(alpha = 0.1f)
                    } else {
                        textColor
                    },
                    getLayoutInfo = layoutInfoProvider,
                )
            }
        }
    }

    // Runs during composition, which is driven by scroll state changes. The center row is tracked
    // while moving, and the snap fires once scrolling has stopped after a drag.
    if (isScrolling) {
        val centerItemInfo = findCenterItem(layoutInfoProvider)
        if (centerItemInfo.first != centerItemIndex) {
            centerItemIndex = centerItemInfo.first
        }
        if (isDragged) {
            isScrollInProgress = true
        }
    } else if (isScrollInProgress && !isDragged) {
        // Cleared before snapping, so the resulting animateScrollToItem, which has no drag, leaves
        // this branch idle when it ends.
        isScrollInProgress = false
        onSnapped(centerItemIndex to 0f)
    }
}

@Composable
private fun VerticalWheelPickerItem(
    index: Int,
    text: String,
    height: Dp,
    textStyle: TextStyle,
    color: Color,
    getLayoutInfo: () -> LazyListLayoutInfo,
) {
    // The row box has a fixed height so every row is the same size that the center and overlay
    // math assume.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .graphicsLayer {
                // Runs in the layer block with the current layout, so rows re-curve as the list
                // scrolls.
                applyWheelItemTransform(index = index, getLayoutInfo = getLayoutInfo)
            }
    ) {
        Text(
            text = text,
            style = textStyle,
            color = color,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * Shades the area outside the selection window with overlayColor, then draws full-width lines
 * along the window's top and bottom edges. The lines ignore horizontalInset.
 */
fun DrawScope.drawPickerLineOverlay(
    offsetY: Float,
    itemHeightPx: Int,
    overlayColor: Color,
    lineColor: Color,
    strokeWidth: Float = 2f,
    horizontalInset: Float = 0f,
    verticalInset: Float = 0f,
    cornerRadius: Float = 0f,
) {
    val w = size.width
    val h = size.height
    val topY = offsetY + verticalInset

    // With the default transparent overlayColor this fill draws nothing visible.
    drawPath(
        path = createLinePath(w, h, itemHeightPx, offsetY, horizontalInset, verticalInset, cornerRadius),
        color = overlayColor
    )

    // TOP
    drawLine(
        color = lineColor,
        start = Offset(0f, topY),
        end = Offset(w, topY),
        strokeWidth = strokeWidth
    )

    // BOTTOM
    val bottomY = topY + (itemHeightPx - 2f * verticalInset)
    // Equals offsetY + itemHeightPx - verticalInset, which matches the bottom of the rounded
    // window in createLinePath.
    drawLine(
        color = lineColor,
        start = Offset(0f, bottomY),
        end = Offset(w, bottomY),
        strokeWidth = strokeWidth
    )
}

// The whole area minus the rounded selection window
private fun createLinePath(
    width: Float,
    height: Float,
    itemHeightPx: Int,
    offsetY: Float,
    horizontalInset: Float,
    verticalInset: Float,
    cornerRadius: Float,
): Path {
    val leftLinePath = Path()
    leftLinePath.addRect(Rect(0f, 0f, width, height))

    // The rounded window spans one row height starting at offsetY, shrunk by the insets.
    val borderLinePath = Path()
    borderLinePath.addRoundRect(
        RoundRect(
            horizontalInset,
            offsetY + verticalInset,
            width - horizontalInset,
            offsetY + itemHeightPx - verticalInset,
            cornerRadius,
            cornerRadius
        )
    )

    val combinedLinePath = Path()
    // Subtracting the window from the full rectangle leaves a frame, so the centered row itself
    // stays unshaded.
    combinedLinePath.op(leftLinePath, borderLinePath, PathOperation.Difference)

    return combinedLinePath
}

/**
 * Returns the index of the visible item whose center is nearest the viewport middle, paired with
 * its signed distance from it. With no visible items it returns -1 and Float.MAX_VALUE.
 */
private fun findCenterItem(getLayoutInfo: () -> LazyListLayoutInfo): Pair<Int, Float> {
    val layoutInfo = getLayoutInfo.invoke()

    // Get the viewport center
    val midPoint = (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset) / 2f

    // Find item closest to center
    var minDistance = Float.MAX_VALUE
    var closestItemIndex = -1

    layoutInfo.visibleItemsInfo.forEach { item ->
        val itemCenter = item.offset + (item.size / 2f)
        // Item offsets exclude the leading content padding, so add it back
        val distance = (itemCenter + layoutInfo.beforeContentPadding) - midPoint
        // The strict comparison means the earlier visible item wins a tie. Example: padding 76, an
        // item at offset 0 of size 28 has its center at 14 + 76 = 90, which is distance 0 in a
        // 180px viewport.
        if (kotlin.math.abs(distance) < kotlin.math.abs(minDistance)) {
            minDistance = distance
            closestItemIndex = item.index
        }
    }

    return closestItemIndex to minDistance
}

// Center of the item along the main axis
private fun LazyListItemInfo.centerRoundMarkerOffset(): Float =
    offset + size / 2f

// Scales the vertical curvature of the wheel
private var CURVE_SCALE = 1.24f

/**
 * Maps the row's position in the viewport onto a wheel. Rows that are not currently visible are
 * left untouched.
 */
private fun GraphicsLayerScope.applyWheelItemTransform(
    index: Int,
    getLayoutInfo: () -> LazyListLayoutInfo,
) {
    val layoutInfo = getLayoutInfo()
    val itemInfo = layoutInfo.visibleItemsInfo.find { it.index == index } ?: return

    val itemCenter = itemInfo.centerRoundMarkerOffset() + layoutInfo.beforeContentPadding
    val viewportCenter = layoutInfo.viewportSize.height / 2f

    // 1) normalized distance from center [-1..1]
    val distance = (itemCenter - viewportCenter) / viewportCenter  // -1…1

    // hide anything outside the viewport
    if (kotlin.math.abs(distance) >= 1f) {
        alpha = 0f
        return
    }

    // Rotation is in degrees. At distance 0.5 the row tilts -45°, and scaleX becomes 1 - 0.37 ×
    // 0.25 = 0.9075.
    rotationX = -90 * distance
    scaleX = 1 - (0.37f * distance.pow(2))

    if (distance != 0f) {
        // For distance 0.5: sin 45° ≈ 0.7071, radius 2 × 90 / π ≈ 57.30 and product ≈ 40.52, which
        // CURVE_SCALE turns into ≈ 50.24.
        val sinComponent = sin(Math.toRadians(abs(distance) * 90.0))
        val radiusComponent = sinComponent * (2f * viewportCenter / PI).toFloat()
        val curveAdjustment = (radiusComponent * CURVE_SCALE).toFloat()

        // The row is moved to the center plus or minus the curve adjustment. The row at 135 gets
        // 90 + 50.24 − 135 ≈ 5.24px, and its mirror at 45 gets −5.24px.
        val offset = if (distance < 0)
            viewportCenter - abs(curveAdjustment) - abs(itemCenter)
        else
            viewportCenter + abs(curveAdjustment) - abs(itemCenter)

        translationY = offset
    } else {
        translationY = 0f
    }
}

// Keeps the remaining scroll and fling from reaching the parent
private fun Modifier.consumeRemainingNestedScroll(enabled: Boolean = true): Modifier =
    if (enabled) nestedScroll(noOpNestedScrollConnection) else this

/**
 * The pre-scroll and pre-fling callbacks keep their defaults, so the list scrolls first. Returning
 * all of the available amount afterwards consumes it, so parents get nothing.
 */
private val noOpNestedScrollConnection = object : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return available
    }
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return available
    }
}
