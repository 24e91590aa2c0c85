/*
 * Holds one string, "unknown", that falls back to a fixed placeholder text.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Scheduling (val unknown: String = "Fill in details later")
