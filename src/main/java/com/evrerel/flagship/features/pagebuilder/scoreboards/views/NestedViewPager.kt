/*
 * Makes a ViewPager whose swiping can be switched off: while isLocked is true, it reports no
 * horizontal scrolling and claims no touch events, so gestures go to its parents.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NestedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Starts true, so paging by touch is off until this is cleared.
     */
    var isLocked = true
    override fun canScrollHorizontally(direction: Int): Boolean {
        return !isLocked && super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !isLocked && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !isLocked && super.onTouchEvent(ev)
    }
}
