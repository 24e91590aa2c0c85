/*
 * Holds seven nullable values, all strings except a Double duration, that ProgramJsonAdapter maps
 * to and from JSON; @Keep stops code shrinking from removing it.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Program(val id: String?,
                   val ansId: String?,
                   val name: String?,
                   val description: String?,
                   val url: String?,
                   val imageUrl: String?,
                   val duration: Double?)
