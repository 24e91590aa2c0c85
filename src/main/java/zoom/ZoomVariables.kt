/*
 * Holds a mutable zoom state: scale, focus point and an optional image scale type.
 */
package zoom

import android.widget.ImageView

data class ZoomVariables(
    var scale: Float,
    var focusX: Float,
    var focusY: Float,
    var scaleType: ImageView.ScaleType?
)
