/*
 * Adapts an Android Drawable to a Compose Painter and draws it on the native canvas at the
 * painter's current size. While remembered, a Drawable.Callback ties the drawable to snapshot
 * state: each invalidation bumps a counter that onDraw reads and refreshes the intrinsic size, so
 * Compose redraws and measures again. Animatable drawables start when remembered and stop when
 * forgotten or abandoned.
 */
package painter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

internal class DrawablePainter(
    val drawable: Drawable
) : Painter(), RememberObserver {

    /**
     * This is snapshot state, so layout that reads intrinsicSize is told when an invalidation
     * changes the drawable's size.
     */
    private var intrinsicSizeState by mutableStateOf(DrawableUtils.intrinsicSizeOf(drawable))

    init {
        // A negative intrinsic dimension means the drawable has none; the bounds then stay
        // unchanged until the first draw sets them.
        if (
            drawable.intrinsicWidth >= 0 &&
            drawable.intrinsicHeight >= 0
        ) {
            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // For example, alpha 0.5 gives 127.5, which rounds to 128; returning true tells Compose
        // the painter applied the alpha itself.
        drawable.alpha = (255 * alpha).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        val direction = when (layoutDirection) {
            LayoutDirection.Ltr -> 0
            LayoutDirection.Rtl -> 1
        }
        // 0 and 1 match Android's LTR and RTL layout direction constants; the drawable's own
        // return value is passed back.
        return drawable.setLayoutDirection(direction)
    }

    override val intrinsicSize: Size
        get() = intrinsicSizeState

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        // Reading the counter makes this draw observe drawable invalidations
        alpha

        // The bounds follow the draw size on each frame, so 100.4 by 50.6 becomes 100 by 51.
        drawable.setBounds(
            0,
            0,
            size.width.roundToInt(),
            size.height.roundToInt()
        )

        try {
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            // Restoring in finally undoes any canvas state the drawable changed, even if draw
            // throws.
            canvas.restore()
        }
    }

    private val callback by lazy {
        object : Drawable.Callback {
            override fun invalidateDrawable(d: Drawable) {
                alpha += 1
                intrinsicSizeState = DrawableUtils.intrinsicSizeOf(drawable)
            }

            override fun scheduleDrawable(d: Drawable, what: Runnable, whenMillis: Long) {
                DrawableUtils.getHandler().postAtTime(what, whenMillis)
            }

            override fun unscheduleDrawable(d: Drawable, what: Runnable) {
                DrawableUtils.getHandler().removeCallbacks(what)
            }
        }
    }

    /**
     * Only a change to this counter matters, not its value, because the draw that reads it runs
     * again.
     */
    private var alpha by mutableStateOf(0)

    override fun onRemembered() {
        drawable.callback = callback
        drawable.setVisible(true, true)
        (drawable as? Animatable)?.start()
    }

    override fun onForgotten() {
        onAbandoned()
    }

    override fun onAbandoned() {
        (drawable as? Animatable)?.stop()
        drawable.setVisible(false, false)
        // Once the callback is detached, invalidations no longer change state after the painter
        // leaves composition.
        drawable.callback = null
    }
}
