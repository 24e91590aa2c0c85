/*
 * Holds ad configuration: a required enabled flag plus an optional url, tag, encoding status and
 * slate.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AdSettings(
    val enabled: Boolean,
    val url: String?,
    val tag: String?,
    val encodingStatus: String?,
    val slate: Slate?
)
