/*
 * Maps a screen size label to a width, parsed from JSON by Gson.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class ScreenSizeConfigsItem(
    @SerializedName("screenSize") val screenSize: String? = null,
    @SerializedName("width") val width: Double? = null
)
