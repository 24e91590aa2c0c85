/*
 * Two Compose modifiers read layout positions to report visibility, and both call back on every
 * positioning pass, not only when visibility changes. impression reports whether the element fits
 * fully on screen. Its DisposableEffect, keyed on key, reports the disposal time when the key
 * changes or the element leaves composition. isVisible checks the element's root position against
 * a parent's bounds clipped to the view height, using a given percent of the element's height.
 */
package app.util2

import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView

fun Modifier.impression(key: Any, onImpression: (Any, Long, Boolean) -> Unit, onItemDisposed: (Any, Long) -> Unit): Modifier =
    composed(inspectorInfo = { properties["key"] = key }) {

    DisposableEffect(key){
        ImpressionDisposable(onItemDisposed, key)
    }

    val configuration = LocalConfiguration.current
    this.onGloballyPositioned {
        val (componentWidth, componentHeight) = it.size
        val (componentX, componentY) = it.positionInWindow()
        // Screen size comes from configuration dp converted with the system display metrics, while
        // the element's position is in window pixels.
        val screenWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.screenWidthDp.toFloat(),
            Resources.getSystem().displayMetrics)
        val screenHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configuration.screenHeightDp.toFloat(),
            Resources.getSystem().displayMetrics)

        // The item counts as visible only when it lies fully inside the screen bounds.
        val isVisible = componentX >= 0 && componentY >= 0 && componentX + componentWidth <= screenWidthPx && componentY + componentHeight<= screenHeightPx

        onImpression(key, System.currentTimeMillis(), isVisible)
    }
}

fun Modifier.isVisible(
    percent: Int,
    parentCoordinates: LayoutCoordinates?,
    onVisibilityChange: (Boolean) -> Unit
): Modifier = composed {

    val decorView = LocalView.current
    Modifier.onGloballyPositioned {
        if (parentCoordinates == null)
            return@onGloballyPositioned

        val height = it.size.height
        // Example: height 200 and percent 50 require 100 pixels; the integer division truncates.
        val noOfHeightVisible = height * percent / 100

        val layoutTop = it.positionInRoot().y
        val parentTop = parentCoordinates.positionInRoot().y
        val parentHeight = parentCoordinates.size.height
        val parentBottom = (parentTop + parentHeight).coerceAtMost(decorView.height.toFloat())

        val heightOnSection = parentBottom - layoutTop

        println("layoutTop: $layoutTop,  parentTop: $parentTop,  parentBottom: $parentBottom, parentHeight: $parentHeight, SECTION: $heightOnSection")
        // Both checks must hold: more than the required pixels lie above parentBottom, and the top
        // sits no more than height minus the required pixels above the parent's top.
        if (heightOnSection > noOfHeightVisible && layoutTop - parentTop > (noOfHeightVisible - height))
            onVisibilityChange(true)
        else onVisibilityChange(false)
    }
}
