/*
 * Wraps the optional list of CreditsBy entries found under the JSON key by.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Credits(
    val by: List<CreditsBy>?
)
