/*
 * Represents a story as an id plus a list of items, with headings as one item type.
 */
package com.telravex.android.domain.model.accelerator

data class TopStory(
    val id: String,
    val items: List<Item>,
) {
    sealed class Item {
        data class Heading(
            val text: String,
            val style: HeadingStyle = HeadingStyle.Default,
            val alignment: ContentAlignment = ContentAlignment.Left,
        ) : Item()
    }
}
