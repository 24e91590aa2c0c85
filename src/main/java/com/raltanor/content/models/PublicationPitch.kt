/*
 * Holds one pitch for JSON exchange: an optional publication id, a free-form property map and two
 * required events, each with nullable status, times, user, note and edition fields.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

@Keep
@JsonClass(generateAdapter = true)
data class PublicationPitch(

    val additional_properties: Map<String, Any?>?,
    val publication_id: String?,
    val creation_event: PublicationPitchEvent,
    val latest_event: PublicationPitchEvent
) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class PublicationPitchEvent(
        val additional_properties: Map<String, Any?>?,
        val status: String?,

        val time: Date?,
        val user_id: String?,
        val note: String?,
        val edition_id: String?,
        val edition_time: Date?
    )
}
