package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable; absent keys become null rather than default values.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Comments(val comments_period: Int?,
                    val allow_comments: Boolean?,
                    val display_comments: Boolean?,
                    val moderation_required: Boolean?,
                    val additional_properties: Map<String, Any>?)
