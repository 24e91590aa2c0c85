package app.util2

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Hides the system bars while a web page shows a video full screen; a swipe shows them for a while.
 */
fun Activity.enterFullscreen() {
    WindowCompat.getInsetsController(window, window.decorView).apply {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}

fun Activity.exitFullscreen() {
    WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
}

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
