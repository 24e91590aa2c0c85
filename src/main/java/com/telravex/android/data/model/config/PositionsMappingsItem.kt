/*
 * Pairs a string key with an integer value, read from config JSON by Gson.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class PositionsMappingsItem(
    @SerializedName("value") val value: Int? = null,
    @SerializedName("key") val key: String? = null
)
