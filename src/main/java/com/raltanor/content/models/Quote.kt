/*
 * Holds a quote story element whose fields are all nullable and which passes "quote" to its
 * StoryElement supertype.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Quote(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val content_elements: List<StoryElement>?,
    val additional_properties: Map<String, *>?,
    val citation: Text?
) : StoryElement("quote")
