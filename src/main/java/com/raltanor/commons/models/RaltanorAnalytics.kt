/*
 * Holds one analytics record, an event payload plus its time, source, sourcetype and index, each
 * bound by Moshi to the JSON key of the same name.
 */
package com.raltanor.commons.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RaltanorAnalytics(
    @Json(name = "event")
    val event: RaltanorEventFields,
    @Json(name = "time")
    val time: Long,
    @Json(name = "source")
    val source: String,
    @Json(name = "sourcetype")
    val sourcetype: String,
    @Json(name = "index")
    val index: String
)
