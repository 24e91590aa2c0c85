/*
 * Holds one credit entry made of optional type, name and org strings.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreditsBy(
    val type: String?,
    val name: String?,
    val org: String?

)
