/*
 * Holds three nullable strings, country, zip and dma, for Moshi.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TypeParams(
    val country: String?,
    val zip: String?,
    val dma: String?
)
