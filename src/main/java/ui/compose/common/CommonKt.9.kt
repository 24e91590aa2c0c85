package ui.compose.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.telravex.headliner.R
import d1.a3_2
import theme.TextStyles
import theme.edgeFadeColor
import theme.errorTextColor
import theme.switchCheckedColor
import theme.switchUncheckedColor

/**
 * A 4x5 color matrix in row-major order. Each color channel becomes 255 minus its value, using the
 * 0..255 offset range of Android color matrices. Alpha passes through unchanged.
 */
internal val invertColorMatrix = floatArrayOf(
    -1f, 0f, 0f, 0f, 255f,  // Invert Red
    0f, -1f, 0f, 0f, 255f,  // Invert Green
    0f, 0f, -1f, 0f, 255f,  // Invert Blue
    0f, 0f, 0f, 1f, 0f  // Preserve Alpha
)

fun a3_2.scrollToEnd() {
    state.h(100F)
}

/**
 * A reusable Error Screen.
 *
 * Displays an error message inside a box.
 *
 * @param errorMessage The error message to display.
 * @param modifier Modifier applied to the layout.
 * @param contentAlignment The alignment within the box.
 * @param textStyle Style for the text in the error message.
 */
@Composable
fun ErrorScreen(
    errorMessage: String,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    textStyle: TextStyle = TextStyles.body.copy(color = MaterialTheme.colorScheme.errorTextColor)
) {
    Box(
        modifier = modifier,
        contentAlignment = contentAlignment
    ) {
        Text(
            text = errorMessage,
            style = textStyle
        )
    }
}

/**
 * A reusable Empty State screen.
 *
 * Displays an empty message, centered by default.
 *
 * @param message The empty message to display.
 * @param modifier Modifier applied to the layout.
 * @param contentAlignment The alignment within the box.
 * @param textStyle Style for the text in the message.
 */
@Composable
fun EmptyScreen(
    message: String,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    textStyle: TextStyle = TextStyles.body
) = ErrorScreen(message, modifier, contentAlignment, textStyle)

/**
 * Gradient that keeps the content up to 85% of the width and fades it out towards the end.
 */
@Composable
fun endFade(): Brush = Brush.horizontalGradient(
    0.85F to MaterialTheme.colorScheme.edgeFadeColor,
    1.0F to Color.Transparent
)

/**
 * Draws a fading edge overlay on a composable element.
 *
 * @receiver The `Modifier` to extend.
 * @param startBrush The brush used for the start of the fade.
 * @param endBrush The brush used for the end of the fade.
 */
@Composable
fun Modifier.fadingEdge(
    startBrush: Brush,
    endBrush: Brush,
): Modifier = this.then(
    Modifier
        .graphicsLayer { applyAlphaLayer(this) }
        .drawWithContent { drawOverlays(startBrush, endBrush, this) }
)

/**
 * Applies the alpha layer.
 *
 * @receiver The `GraphicsLayerScope` to apply the alpha.
 */
private fun applyAlphaLayer(
    layerScope: GraphicsLayerScope,
): Unit = with(receiver = layerScope) { alpha = 0.99F }

/**
 * Switch drawn on a canvas: a track, an animated thumb outline and an animated knob.
 */
@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?
) {
    val controlPadding: Dp = dimensionResource(R.dimen.no_dp)
    val controlWidth = dimensionResource(R.dimen.custom_switch_width)
    val controlHeight = dimensionResource(R.dimen.custom_switch_height)
    val controlStroke = dimensionResource(R.dimen.stroke_2)
    val controlColor: Color =
        if (checked) MaterialTheme.colorScheme.switchCheckedColor else MaterialTheme.colorScheme.switchUncheckedColor
    val controlColor2 = MaterialTheme.colorScheme.K()
    val controlHeight2 = dimensionResource(R.dimen.custom_switch_track_height)
    val controlRadius =
        dimensionResource(R.dimen.custom_switch_track_radius)
    val controlSize = dimensionResource(R.dimen.custom_switch_thumb_size)
    // Half the control height. It serves as the outline's corner radius, which gives fully rounded
    // ends, and as the knob inset.
    val controlRadius2 = controlHeight / 2
    // The left edge of the thumb outline, in pixels. When checked it sits flush with the right end
    // (controlWidth - controlSize); otherwise it sits at controlPadding. For example, a width of
    // 48dp and a thumb of 24dp put it at 24dp when checked.
    val controlOffset = animateFloatAsState(
        targetValue = if (checked) {
            // Converted to pixels here because animateFloatAsState animates plain floats, and the
            // draw block uses the value as-is.
            with(LocalDensity.current) { (controlWidth - controlSize).toPx() }
        } else {
            with(LocalDensity.current) { controlPadding.toPx() }
        },
        label = ""
    )
    // The knob centre sits half a control height in from whichever end is active. With a height of
    // 24dp and a width of 48dp, that is 12dp unchecked and 36dp checked.
    val controlOffset2 = animateFloatAsState(
        targetValue = with(LocalDensity.current) {
            if (
                checked
            ) (controlWidth - controlRadius2).toPx() else controlRadius2.toPx()
        },
        label = ""
    )

    val controlPointerAction = PointerInputEventHandler {
        // The switch never flips its own state. A tap only reports !checked, and the visuals
        // change once the caller passes a new checked value. With a null onCheckedChange, taps do
        // nothing.
        detectTapGestures(
            onTap = { onCheckedChange?.invoke(!checked) }
        )
    }

    // Draw order matters: the track first, then the thumb outline, then the knob, so the knob
    // paints over both. The knob's radius is reduced by half the stroke width, so it stays within
    // the outline's stroke.
    val controlDraw: DrawScope.() -> Unit = {
        // Draw the main track (rounded rectangle)
        drawRoundRect(
            color = controlColor,
            topLeft = Offset(controlPadding.toPx(), controlHeight2.toPx()),
            size = Size(controlWidth.toPx(), controlHeight2.toPx()),
            cornerRadius = CornerRadius(
                controlRadius.toPx(),
                controlRadius.toPx()
            )
        )

        // Draw the thumb outline (stroked rounded rectangle)
        drawRoundRect(
            color = controlColor,
            topLeft = Offset(
                controlOffset.value,
                controlPadding.toPx()
            ),
            size = Size(
                controlSize.toPx(),
                controlSize.toPx()
            ),
            cornerRadius = CornerRadius(
                controlRadius2.toPx(),
                controlRadius2.toPx()
            ),
            style = Stroke(width = controlStroke.toPx())
        )

        // Draw the knob (circle)
        drawCircle(
            color = controlColor2,
            radius = (controlRadius2 - controlStroke / 2f).toPx(),
            center = Offset(
                controlOffset2.value,
                size.height / 2f
            )
        )
    }


    // The minimum size enlarges the touch target beyond the canvas, and the Row centres the canvas
    // inside it. Taps anywhere in that area toggle the switch.
    Row(
        modifier = Modifier.defaultMinSize(
            minWidth = dimensionResource(R.dimen.actionable_a11y_size),
            minHeight = dimensionResource(R.dimen.actionable_a11y_size)
        ).pointerInput(Unit, controlPointerAction),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The canvas is controlWidth by controlHeight, so size.height / 2 in the draw block equals
        // controlRadius2 in pixels.
        Canvas(
            modifier = Modifier.size(controlWidth, controlHeight),
            onDraw = controlDraw
        )
    }

}
