/*
 * Holds the required manifest and tracking URLs as non-null strings.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)

internal data class PostObject(val manifestUrl : String, val trackingUrl : String)
