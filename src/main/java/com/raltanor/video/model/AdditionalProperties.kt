/*
 * Wraps optional extra properties whose sole field is the advertising section.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AdditionalProperties(
    val advertising: Advertising?
)
