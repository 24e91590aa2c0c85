package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * display is a nullable Boolean, so an absent value stays distinct from false.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Label(
    val text: String?,
    val url: String?,
    val display: Boolean?,
    val additional_properties: Map<String, *>?)
