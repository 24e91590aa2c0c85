/*
 * Holds the nullable type, service, id, provider, website and property-map fields of a referent.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Referent(
    val type: String?,
    val service: String?,
    val id: String?,
    val provider: String?,
    val website: String?,
    val referent_properties: Map<String, *>?
)
