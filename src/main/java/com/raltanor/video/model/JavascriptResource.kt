/*
 * Holds a script resource's optional API framework and URI as nullable strings.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class JavascriptResource(
        val apiFramework: String?,
        val uri : String?
)
