/*
 * Shows and hides the tab strip of an app bar by animating the bar's own measured height over 250
 * ms, with the tab view pinned to the bottom edge. startAnimation records start and end fractions
 * and timestamps, then sets PENDING and requests layout. The next onMeasure takes one normal
 * measurement as originalHeight and switches to RUNNING. Each later measure adds tab height times
 * the current fraction and posts another layout until time runs out, when stopAnimation applies
 * the final visibility. The children must be exactly a Toolbar followed by a MainTabLayout, and
 * the tabs are drawn first so the toolbar covers them while they slide.
 */
package com.evrerel.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import kotlin.math.max

class AppBarLayoutWithTabs @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
  : AppBarLayout(context, attrs) {

  /**
   * PENDING means an animation was requested but the full-height measurement it starts from has
   * not been taken yet.
   */
  private enum class AnimationStatus {
    STOPPED, PENDING, RUNNING
  }

  lateinit var tabLayout: MainTabLayout
  lateinit var toolbar: Toolbar
  private val animationDurationMs = 250
  private var animationStatus: AnimationStatus
  /**
   * Fractions of the tab height added to originalHeight: -1 removes the tab's height entirely, 0
   * keeps it.
   */
  private var fromValue = 0f
  private var toValue = 0f
  private var stopTime = 0L
  private var startTime = 0L
  private var targetVisibility: Int
  private var originalHeight = 0
  private var tabsWasChanged = false
  /**
   * Cached mapping from drawing position to child index, rebuilt only when the child count
   * changes.
   */
  private var drawingOrder: IntArray? = null

  init {
    setChildrenDrawingCacheEnabled(true)
    // Required so the framework consults getChildDrawingOrder.
    setChildrenDrawingOrderEnabled(true)
    animationStatus = AnimationStatus.STOPPED
    targetVisibility = GONE
  }

  fun addOnTabSelectedListener(listener: TabLayout.OnTabSelectedListener) {
    tabLayout.addOnTabSelectedListener(listener)
  }

  /**
   * With the enforced Toolbar at 0 and tabs at 1 the mapping is [1, 0], so drawing position 0
   * draws the tabs and position 1 draws the toolbar over them.
   */
  override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
    if ((drawingOrder?.size ?: 0) != childCount) {
      val tabLayoutPosition = (0..childCount - 1).firstOrNull { getChildAt(it) == tabLayout } ?: -1
      if (tabLayoutPosition < 0) {
        drawingOrder = IntArray(childCount) { it } // Direct order
      } else {
        // Tab layout is drawn first, the other children keep their relative order
        drawingOrder = IntArray(childCount) {
          when {
            it < tabLayoutPosition -> it + 1
            it > tabLayoutPosition -> it
            else                   -> 0
          }
        }
      }
    }
    return drawingOrder?.get(drawingPosition) ?: drawingPosition
  }

  fun getSelectedTabPosition(): Int? = tabLayout.selectedTabPosition

  fun getTabAt(index: Int) = tabLayout.getTabAt(index)

  fun getTabCount() = tabLayout.tabCount

  /**
   * Hiding runs from 0 down to -1, shrinking the bar by the full tab height.
   */
  fun hideTabLayout() {
    startAnimation(GONE, 0f, -1f)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // The rest of the class reads these two fields unconditionally, so a different child layout
    // fails here rather than later.
    if (childCount != 2 || getChildAt(0) !is Toolbar || getChildAt(1) !is MainTabLayout) {
      throw IllegalStateException("Must be 2 children: 0 - Toolbar, 1 - MainTabLayout")
    }
    toolbar = getChildAt(0) as Toolbar
    tabLayout = getChildAt(1) as MainTabLayout
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    val tabLayout = tabLayout
    if (animationStatus == AnimationStatus.RUNNING) {
      val margins = tabLayout.layoutParams as? ViewGroup.MarginLayoutParams
      val bottomMargin = margins?.bottomMargin ?: 0
      // Places the tab's bottom at the bar's inner bottom edge, so it slides under the toolbar as
      // the animated height shrinks.
      val tabBottom = bottom - top - paddingBottom - bottomMargin
      val newTop = tabBottom - tabLayout.measuredHeight
      tabLayout.layout(tabLayout.left, newTop, tabLayout.right, newTop + tabLayout.measuredHeight)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // While running, the full child measure is skipped so originalHeight stays fixed, unless the
    // toolbar itself needs remeasuring.
    if (animationStatus != AnimationStatus.RUNNING || toolbar.isLayoutRequested) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      originalHeight = measuredHeight
      if (animationStatus == AnimationStatus.PENDING) animationStatus = AnimationStatus.RUNNING
    }
    val tabLayout = tabLayout
    if (animationStatus == AnimationStatus.RUNNING && stopTime > startTime) {
      val currTime = System.currentTimeMillis()
      if (currTime < stopTime) {
        val diff = toValue - fromValue
        // Linear progress: 100 ms into a 250 ms hide gives coef 0.4 and animPart -0.4, so a 104 px
        // bar with 48 px tabs measures 104-19.2, truncated to 84 px.
        val coef = (currTime - startTime).toFloat() / (stopTime - startTime).toFloat()
        val animPart = fromValue + (diff * coef)
        // New tabs need a real child measure even mid-animation.
        if (tabsWasChanged) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measuredWidth,
            (originalHeight + tabLayout.measuredHeight * animPart).toInt()
        )
        // Requesting layout on the next animation frame keeps the animation advancing, because
        // nothing else triggers a new measure.
        postOnAnimation {
          requestLayout()
        }
      } else {
        // Time is up, so the final visibility is applied and a normal measure is taken with the
        // tab in its real state.
        stopAnimation()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      }
    }
    tabsWasChanged = false
  }

  fun removeOnTabSelectedListener(listener: TabLayout.OnTabSelectedListener) {
    tabLayout.removeOnTabSelectedListener(listener)
  }

  fun setTabScrollPosition(position: Int, positionOffset: Float, updateSelectedText: Boolean) {
    tabLayout.setScrollPosition(position, positionOffset, updateSelectedText)
  }

  fun setTabs(titles: Collection<String>) {
    tabsWasChanged = true
    tabLayout.setTabs(titles)
  }

  fun showTabLayout() {
    startAnimation(VISIBLE, -1f, 0f)
  }

  private fun startAnimation(scheduledVisibility: Int, startValue: Float, stopValue: Float) {
    val tabLayout = tabLayout
    // Does nothing if the tab already has the target visibility or an animation toward that same
    // target is running.
    if (tabLayout.visibility != scheduledVisibility &&
        !(animationStatus == AnimationStatus.RUNNING && targetVisibility == scheduledVisibility)) {
      val currTime = System.currentTimeMillis()
      val speed: Float =
          if (animationStatus == AnimationStatus.RUNNING && stopTime > startTime)
            // Fraction of the running animation still left, clamped at 0. When nothing is running
            // it is 1, so fromValue equals startValue and the duration is the full 250 ms.
            max(0f, (stopTime - currTime).toFloat() / (stopTime - startTime).toFloat())
          else
            1f
      if (animationStatus != AnimationStatus.RUNNING) {
        // INVISIBLE keeps the tab's space, so the upcoming full measure includes it in
        // originalHeight. Disabling the tab blocks input during the slide.
        tabLayout.visibility = INVISIBLE
        tabLayout.isEnabled = false
        animationStatus = AnimationStatus.PENDING
      }
      targetVisibility = scheduledVisibility
      fromValue = startValue + (1 - speed) * (stopValue - startValue)
      toValue = stopValue
      startTime = currTime
      stopTime = startTime + (speed * animationDurationMs).toLong()
      // A zero remaining duration finishes at once instead of scheduling frames.
      if (stopTime <= startTime)
        stopAnimation()
      else
        requestLayout()
    }
  }

  private fun stopAnimation() {
    tabLayout.visibility = targetVisibility
    tabLayout.isEnabled = true
    animationStatus = AnimationStatus.STOPPED
  }
}
