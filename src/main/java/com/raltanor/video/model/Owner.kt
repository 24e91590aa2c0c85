/*
 * Holds a single optional owner name as a nullable string.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class Owner(
        val name : String?
)
