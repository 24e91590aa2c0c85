/*
 * Holds a list of StoryElement children next to the shared element fields, and passes
 * "element_group" to the StoryElement constructor.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ElementGroup(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val additional_properties: Map<String, *>?,
    val content_elements: List<StoryElement>?
) : StoryElement("element_group")
