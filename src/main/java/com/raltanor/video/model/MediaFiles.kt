/*
 * Pairs a required mezzanine string with a required list of JSONObject entries.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import org.json.JSONObject
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
internal data class MediaFiles(
        val mezzanine: String,
        val mediaFilesList : List<JSONObject>
)
