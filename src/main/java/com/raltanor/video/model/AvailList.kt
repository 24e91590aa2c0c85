/*
 * Wraps an optional list of video ad avails for Moshi JSON mapping.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AvailList(
    var avails: List<VideoAdAvail>? = null
)
