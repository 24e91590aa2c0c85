package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * RaltanorAnalytics data class holding an analytics event with device and tenant details.
 *
 */
@Keep
@JsonClass(generateAdapter = true)
data class RaltanorAnalytics(
    val event: EventType?,
    val deviceModel: String?,
    val deviceID: String?,
    val date: Date?,
    val tenantID: String?
)
