/*
 * Carries one optional flag read from the JSON key search.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class Syndication(
    val search: Boolean?
)
