/*
 * Reads the JSON keys "w" and "h" into the upper-case properties W and H.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class SectionFrontsAdSizesItemItem(
    @SerializedName("w") val W: Int? = null,
    @SerializedName("h") val H: Int? = null
)
