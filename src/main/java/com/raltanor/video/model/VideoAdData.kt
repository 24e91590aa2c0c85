/*
 * Mutable holder mapped by a Moshi-generated adapter; any field absent from the JSON stays null.
 */
package com.raltanor.video.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class VideoAdData(
    var manifestUrl: String? = null,
    var trackingUrl: String? = null,
    var adAvails: AvailList? = null,
    var error: Error? = null,
    var sessionId: String? = null,
)
