/*
 * Reads the resizer's reply, where each result pairs a photo's src with its resized url.
 */
package com.telravex.android.data.service.resizer

import com.google.gson.annotations.SerializedName

data class ResizerResponse(@SerializedName("results") val results: List<UrlResponse>) {
    data class UrlResponse(
            @SerializedName("src") val src: String,
            @SerializedName("url") val url: String)
}
