/*
 * Holds a list block in a story, passing type "list" to StoryElement. Its items may be nested
 * lists or text.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class StoryList(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val additional_properties: Map<String, Any?>?,
    val list_type: String?,
    val items: List<StoryListElement>?,
) : StoryElement("list")
