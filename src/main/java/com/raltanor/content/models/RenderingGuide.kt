/*
 * Two nullable strings, enum and type, that Moshi maps to JSON keys of the same names.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RenderingGuide(
    val enum: String?,
    val type: String?
)
