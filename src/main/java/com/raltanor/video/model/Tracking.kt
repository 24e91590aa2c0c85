/*
 * Holds one optional string taken from the JSON key in_url_headline.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class Tracking(
    @Json(name = "in_url_headline")
    val inUrlHeadline: String?
)
