package com.evrerel.view

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout

/**
 * The top tab row of the main screen: its tabs are replaced as a whole from a list of titles.
 */
class MainTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
  : TabLayout(context, attrs) {

  fun setTabs(titles: Collection<String>) {
    removeAllTabs()
    for (title in titles) {
      addTab(newTab().setText(title), false)
    }
  }
}
