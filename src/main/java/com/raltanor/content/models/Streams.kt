/*
 * Holds one media stream's URL, size, bitrate, codecs and provider, all nullable; Moshi reads
 * stream_type into streamType.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Streams(
    val url: String?,
    val width: Int?,
    val height: Int?,
    val filesize: Long?,
    @Json(name ="stream_type") val streamType: String?,
    val bitrate: Int?,
    val video_codec: Int?,
    val audio_codec: Int?,
    val provider: String?
)
