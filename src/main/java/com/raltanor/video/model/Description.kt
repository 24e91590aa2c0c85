/*
 * Holds the optional basic description text read from a JSON object.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Description(
    val basic: String?
)
