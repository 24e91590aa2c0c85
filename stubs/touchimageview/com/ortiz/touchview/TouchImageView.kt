// Stand-in for com.github.MikeOrtiz:TouchImageView (served on JitPack only, not here): an ImageView
// that zooms with a pinch (1x to 4x) and pans while zoomed; a double tap resets it.
package com.ortiz.touchview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

open class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val zoom = Matrix()
    var currentZoom = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = (currentZoom * detector.scaleFactor).coerceIn(1f, 4f) / currentZoom
            currentZoom *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            show()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (currentZoom == 1f) return false
            zoom.postTranslate(-distanceX, -distanceY)
            show()
            return true
        }

        // A double tap here always resets to 1x, unlike the library's TouchImageView, which zooms
        // in when the image is at its normal size.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetZoom()
            return true
        }
    })

    fun resetZoom() {
        currentZoom = 1f
        zoom.reset()
        scaleType = ScaleType.FIT_CENTER
    }

    private fun show() {
        if (scaleType != ScaleType.MATRIX) {
            // start from what FIT_CENTER shows, then apply the zoom on top of it
            val base = Matrix(imageMatrix)
            scaleType = ScaleType.MATRIX
            zoom.preConcat(base)
        }
        imageMatrix = zoom
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }
}
