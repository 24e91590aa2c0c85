/*
 * Holds one code story element for Moshi; every field is nullable so absent keys read as null, and
 * it passes "code" to StoryElement.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Code(val _id: String?,
                val subtype: String?,
                val channels: List<String>?,
                val alignment: String?,
                val additional_properties: Map<String, Any>?,
                val content: String?,
                val language: String?): StoryElement("code")
