/*
 * Ties a section URL to screen size configs; the list and its entries may each be null.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class SectionFronts(
    @SerializedName("screenSizeConfigs") val screenSizeConfigs: List<ScreenSizeConfigsItem?>? = null,
    @SerializedName("sectionUrl") val sectionUrl: String? = null
)
