package com.telravex.android.ui.compose.article

/**
 * Always returns null. The list[index] read still throws IndexOutOfBoundsException for an index
 * outside the list.
 */
internal class ListItemGetter(
    private val list: List<Any>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val index = p1
        // the item is read, but every item has the same (null) content type
        list[index]
        return null
    }
}
