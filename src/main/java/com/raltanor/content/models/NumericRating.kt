/*
 * Holds one numeric rating element whose rating, min and max are untyped Any? values; StoryElement
 * is constructed with "numeric_rating".
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NumericRating(
        val _id: String?,
        val subtype: String?,
        val channels: List<String>?,
        val alignment: String?,
        val additional_properties: Map<String, *>?,
        val numeric_rating: Any?,
        val min: Any?,
        val max: Any?,
        val units: String?
) : StoryElement("numeric_rating")
