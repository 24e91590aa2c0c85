/*
 * Request body for the validate and add calls; Gson writes hashId under the key uuid.
 */
package com.telravex.android.data.service.bririra

import com.google.gson.annotations.SerializedName

data class RaldaNixAddBody(
    @SerializedName("uuid") val hashId: String,
    @SerializedName("contentId") val contentId: String,
    @SerializedName("shareLimit") val shareLimit: Int
)
