package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * @property source_id System-defined unique identifier associated with this element.
 * @property source_type Value representing what type of object this is.
 * @property edit_url URL that points to the editable record.
 */
@JsonClass(generateAdapter = true)
@Keep
public data class Source(
    val source_id: String?,
    val source_type: String?,
    val name: String?,
    val system: String?,
    val edit_url: String?,
    val additional_properties: Map<String, *>?,
)
