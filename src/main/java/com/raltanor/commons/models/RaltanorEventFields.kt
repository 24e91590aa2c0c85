package com.raltanor.commons.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The device and SDK fields of an analytics event.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RaltanorEventFields(
    val event: String,
    val deviceUUID: String,
    val sdkName: String,
    val sdkVersion: String,
    val org: String,
    val site: String,
    val environment: String,
    val locale: String,
    val platform: String,
    val platformVersion: String,
    val deviceModel: String,
    val connectivityState: String,
    val connectivityType: String,
    val orientation: String,
    val packageName: String,
)
