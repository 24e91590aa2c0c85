/*
 * Models the entries a story list may contain, and each subclass passes a fixed type string to the
 * sealed parent: "list" for StoryListItem and "text" for Text. The items of a StoryListItem are of
 * this same type, so lists can nest to any depth.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
sealed class StoryListElement(val type: String) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class StoryListItem(
        val _id: String?,
        val subtype: String?,
        val channels: List<String>?,
        val alignment: String?,
        val additional_properties: Map<String, Any?>?,
        val list_type: String?,
        val items: List<StoryListElement>?,
    ) : StoryListElement("list")

    @JsonClass(generateAdapter = true)
    @Keep
    data class Text(
        val _id: String?,
        val subtype: String?,
        val channels: List<String>?,
        val alignment: String?,
        val block_properties: BlockProperties?,
        val additional_properties: Map<String, Any?>?,
        val content: String?
    ) : StoryListElement("text") {

        /**
         * Per-block styling for a Text entry, holding only a dropcap string that may be null.
         */
        @JsonClass(generateAdapter = true)
        @Keep
        data class BlockProperties(
            val dropcap: String?
        )
    }
}
