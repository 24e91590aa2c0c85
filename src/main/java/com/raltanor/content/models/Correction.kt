package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Represents a correction applied to a story element.
 *
 * @property _id The unique identifier of the correction.
 * @property subtype The subtype of the correction.
 * @property channels A list of channels to which the correction applies.
 * @property alignment The alignment of the correction.
 * @property additional_properties A map containing any additional properties related to the correction.
 * @property correction_type The type of correction being made.
 * @property text The text content of the correction.
 * @see StoryElement The parent class that this extends
 */
@JsonClass(generateAdapter = true)
@Keep
data class Correction(
    val _id: String?,
    val subtype: String?,
    val channels: List<String>?,
    val alignment: String?,
    val additional_properties: Map<String, *>?,
    val correction_type: String?,
    val text: String?
) : StoryElement(type = "correction")
