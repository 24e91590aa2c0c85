/*
 * Carries an optional error message that defaults to null when none is given.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Error(
    val message: String? = null
)
