/*
 * Holds a basic headline and a meta title, which comes from the JSON key meta_title.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Headlines(
    val basic: String?,
    @Json(name = "meta_title") val metaTitle: String?
)
