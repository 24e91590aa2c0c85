/*
 * Defines the five bottom navigation tabs. Each tab object pairs the Destination it opens with a
 * label string resource, an icon drawable resource and a test tag string. The values are fixed per
 * object, so adding a tab means adding one object here with its own Destination.
 */
package com.telravex.android.ui.navigation

import androidx.annotation.Keep
import com.telravex.headliner.R

@Keep
sealed class BottomNavItem(val destination: Destination, val resourceId: Int, val iconId: Int, val testTag: String) {
    object HomeTab : BottomNavItem(Destination.HomeNews, R.string.label_navigation_homepage, R.drawable.ic_home_bottom_nav, "bottom_nav_news_tab_icon")
    object DalraBexTab : BottomNavItem(Destination.DalraBex, R.string.label_navigation_financial_center, R.drawable.ic_foryou, "bottom_nav_financial_center_tab_icon")
    object PuzzlesTab : BottomNavItem(Destination.Puzzles, R.string.label_navigation_puzzles, R.drawable.ic_puzzles, "bottom_nav_puzzles_tab_icon")
    object AlertsTab : BottomNavItem(Destination.Alerts, R.string.label_navigation_alerts, R.drawable.ic_bell, "bottom_nav_alerts_tab_icon")
    object SavedTab : BottomNavItem(Destination.Bookmarks, R.string.label_navigation_saved, R.drawable.ic_bookmark_filled, "bottom_nav_bookmark_tab_icon")
}
