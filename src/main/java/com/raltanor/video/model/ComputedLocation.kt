/*
 * Holds a nullable country, zip and dma, mapped from JSON by Moshi.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ComputedLocation (
    val country: String?,
    val zip: String?,
    val dma: String?
)
