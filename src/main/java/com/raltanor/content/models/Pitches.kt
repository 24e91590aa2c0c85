/*
 * Holds the three nullable properties of a pitches object, each read and written under the
 * snake_case name in its Json annotation.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Pitches(
    @field:Json(name ="additional_properties")
     val additional_properties: Map<String, Any>?,
    @field:Json(name ="platform")
     val platform: List<PlatformPitch>?,
    @field:Json(name = "publication")
     val publication: List<PublicationPitch>?)
