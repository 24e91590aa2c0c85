/*
 * Nullable planned and actual counts of words, inches, lines and characters, plus a character
 * encoding, with a Moshi-generated JSON adapter.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
public data class StoryLength(
    val word_count_planned: Int?,
    val word_count_actual: Int?,
    val inch_count_planned: Int?,
    val inch_count_actual: Int?,
    val line_count_planned: Int?,
    val line_count_actual: Int?,
    val character_count_planned: Int?,
    val character_count_actual: Int?,
    val character_encoding: String?,
)
