/*
 * Holds an optional Scheduling entry, nullable so that its absence is allowed.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)

internal data class Planning(
        val scheduling : Scheduling?
)
