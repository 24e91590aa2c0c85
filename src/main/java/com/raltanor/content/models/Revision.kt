/*
 * Nullable revision fields, where additional_properties holds an untyped string-keyed map whose
 * values stay as decoded from JSON.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Revision(
    val branch: String?,
    val editions: List<String?>?,
    val published: Boolean?,
    val revision_id: String?,
    val parent_id: String?,
    val user_id: String?,
    val additional_properties: Map<String, *>?
)
