package com.evrerel.flagship.features.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.lorvalor.android.sections.R

import java.lang.ref.WeakReference

/**
 * Keeps the child placed just below the app bar by translating it to the bar's bottom edge as the
 * bar moves.
 */
class SwipeRefreshLayoutBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    private var appBarLayout: WeakReference<View>? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Only the first app bar seen is stored. The weak reference keeps this behavior from
        // holding the view in memory.
        if (dependency.id == R.id.app_bar_layout && appBarLayout == null) {
            appBarLayout = WeakReference(dependency)
        }
        return dependency.id == R.id.app_bar_layout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (dependency.id == R.id.app_bar_layout) {
            if (dependency.height > 0) {
                // For example, top -40 and height 160 give a translationY of 120, following the
                // bar as it scrolls off.
                child.translationY = (dependency.top + dependency.height).toFloat()
            } else {
                // The app bar has no height, so reset y
                child.translationY = 0f
            }
            true
        } else false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // Fallback that keeps the child's translation in sync with the app bar layout
        // in case onDependentViewChanged didn't adjust it
        if (appBarLayout != null) {
            val layoutRef = appBarLayout!!.get()
            if (layoutRef != null) {
                val height = layoutRef.height
                val translationY = child.translationY
                if (translationY != 0f && height == 0) {
                    // Our translationY wasn't reset; we need to set it to 0
                    child.translationY = 0f
                } else if (height > 0) {
                    val newTranslationY = (layoutRef.top + layoutRef.height).toFloat()
                    // The app bar still has a height, but our translationY
                    // value needs to be adjusted
                    if (translationY != newTranslationY) {
                        child.translationY = newTranslationY
                    }
                }
            }
        }
        // Returning false lets CoordinatorLayout lay out the child as usual; only its translation
        // is adjusted here.
        return false
    }
}
