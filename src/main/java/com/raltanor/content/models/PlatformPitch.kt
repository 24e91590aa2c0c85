/*
 * Holds a platform pitch for Moshi. Its generated adapters require both events, while every other
 * field, including every field of an event, may be null.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class PlatformPitch(
    val additional_properties: Map<String, Any>?,
    val platform_path: String?,
    val creation_event: PlatformPitchEvent,
    val latest_event: PlatformPitchEvent
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class PlatformPitchEvent(
        val additional_properties: Map<String, Any>?,
        val status: String?,
        val time: Date?,
        val user_id: String?,
        val note: String?
    )
}
