/*
 * Supplies a main-thread Handler that is created lazily and converts a drawable's intrinsic
 * dimensions to a Compose Size.
 */
package painter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

internal object DrawableUtils {

    fun intrinsicSizeOf(drawable: Drawable): Size {
        return computeIntrinsicSize(drawable)
    }

    /**
     * Built on first use from the main looper.
     */
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }


    internal fun getHandler(): Handler {
        return getMainHandler()
    }

    internal fun computeIntrinsicSize(drawable: Drawable): Size {
        // If either dimension is below zero, as for drawables without an intrinsic size, the
        // result is Size.Unspecified, never a partial size.
        return if (
            drawable.intrinsicWidth >= 0 &&
            drawable.intrinsicHeight >= 0
        ) {
            Size(
                drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat()
            )
        } else {
            Size.Unspecified
        }
    }

    internal fun getMainHandler() = mainHandler
}
