/*
 * Holds a raw HTML story element with nullable fields that passes "raw_html" to StoryElement.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RawHTML(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val content: String?
) : StoryElement("raw_html")
