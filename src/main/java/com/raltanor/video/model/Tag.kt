package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that TagJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Tag(
    val text: String,
)
