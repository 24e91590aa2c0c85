/*
 * Holds an embed's id, url and free-form config map, each nullable.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Embed(
    val id: String?,
    val url: String?,
    val config: Map<String, *>?
)
