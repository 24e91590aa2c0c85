package app.util2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Tells [onChange] each time the element becomes visible or hidden: visible while at least
 * [minPercent] percent of its height lies inside [parent] (the window when null).
 */
fun Modifier.onVisibilityChanged(
    minPercent: Int,
    parent: LayoutCoordinates?,
    onChange: (Boolean) -> Unit
): Modifier = composed {
    var visible by remember { mutableStateOf<Boolean?>(null) }
    onGloballyPositioned { coordinates ->
        val height = coordinates.size.height
        val bounds = coordinates.boundsInWindow()
        val shown = if (parent == null || !parent.isAttached) bounds.height else {
            val area = parent.boundsInWindow()
            (minOf(bounds.bottom, area.bottom) - maxOf(bounds.top, area.top)).coerceAtLeast(0f)
        }
        val nowVisible = height > 0 && shown * 100 >= minPercent * height
        if (nowVisible != visible) {
            visible = nowVisible
            onChange(nowVisible)
        }
    }
}
