/*
 * Adds an endorsement string to the shared element fields and passes "endorsement" to
 * StoryElement. Here additional_properties holds Any values.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Endorsement(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val additional_properties: Map<String, Any>?,
    val endorsement: String?
) : StoryElement("endorsement")
