/*
 * Wraps an optional list of SubtitleUrl entries read from key urls.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class SubtitleUrls (
    val urls: List<SubtitleUrl>?
)
