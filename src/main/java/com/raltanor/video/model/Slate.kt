/*
 * Holds five nullable strings and a required Int duration, read from JSON keys of the same names.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Slate (val id: String?,
                  val filename: String?,
                  val key: String?,
                  val bucket: String?,
                  val url: String?,
                  val duration: Int)
