/*
 * Wraps one optional AdditionalProperties object that Moshi reads and writes under the
 * additional_properties key.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ReferentProperties(
    val additional_properties: AdditionalProperties?
)
