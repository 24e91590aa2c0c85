/*
 * CoordinatorLayout behavior that links a bottom view to any sibling AppBarLayout, recomputing the
 * view's translationY each time that bar moves.
 */
package com.selrator.design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class BottomBarBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    // Moves the bar down by the same share of its height as the app bar has scrolled.
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is AppBarLayout) {
            val currentScroll = -dependency.y
            val totalScrollRange: Float = dependency.totalScrollRange.toFloat()
            // -y is how far the app bar has scrolled, so for a height of 100, a totalScrollRange
            // of 200 and a y of -50, translationY is 100 * 50 / 200 = 25.
            child.translationY = (child.height - 0) * (currentScroll - 0) / (totalScrollRange - 0) + 0
            return true
        }
        return false
    }
}
