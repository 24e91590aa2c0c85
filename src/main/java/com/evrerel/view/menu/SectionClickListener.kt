/*
 * Receives the tapped menu item and its index within its list.
 */
package com.evrerel.view.menu

interface SectionClickListener {
    fun onSectionClick(item: MenuItem, position: Int)
}
