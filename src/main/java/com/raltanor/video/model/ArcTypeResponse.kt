/*
 * Response with a type, an allow flag, params and a computed location; the last two come from the
 * JSON keys "_params" and "computed_location".
 */
package com.raltanor.video.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArcTypeResponse(
   val type: String,
   val allow: Boolean,
   @Json(name = "_params")
   val params: TypeParams,
   @Json(name = "computed_location")
   val computedLocation: ComputedLocation
   )
