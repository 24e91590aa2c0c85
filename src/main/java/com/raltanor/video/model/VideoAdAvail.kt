package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that VideoAdAvailJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class VideoAdAvail(
    val ads: List<AdInfo>,
    val availId: String,
    val duration: String,
    val durationInSeconds: Double,
    val startTime: String,
    val startTimeInSeconds: Double,
)
