package com.evrerel.view.menu

/**
 * A plain menu entry: key is the section id, text the name shown.
 */
data class RegularItem(val key: String, val text: CharSequence?) : MenuItem {
    override val id: String
        get() = key
    override val name: CharSequence?
        get() = text
}
