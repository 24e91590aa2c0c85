/*
 * Holds a website's id, required primary flag and optional sections list.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Website(
    val id: String?,
    val primary: Boolean,
    val sections: List<Section>?
)
