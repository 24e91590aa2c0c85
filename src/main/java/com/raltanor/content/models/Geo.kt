package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * geographic location
 */
@JsonClass(generateAdapter = true)
@Keep
data class Geo (
    val latitude: Double?,
    val longitude: Double?,
)
