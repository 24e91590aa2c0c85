/*
 * Reply to the delete call; missing keys leave false and 0.
 */
package com.telravex.android.data.service.bririra

import com.google.gson.annotations.SerializedName

data class RaldaNixDeleteResponse(
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("total") val total: Int = 0
)
