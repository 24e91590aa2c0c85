package com.evrerel.view.menu

/**
 * One entry of the sections menu: the section's id (its path) and the name shown.
 */
interface MenuItem {
    val id: String
    val name: CharSequence?
}
