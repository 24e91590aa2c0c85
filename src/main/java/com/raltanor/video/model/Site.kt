/*
 * Describes a site with all-nullable fields; the JSON key "_id" maps to the id property, and the
 * other keys use their own names.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Site (val type: String?,
                 @Json(name = "_id")
                 val id: String?,
                 val version: String?,
                 val name: String?,
                 val path: String?,
                 val primary: Boolean?)
