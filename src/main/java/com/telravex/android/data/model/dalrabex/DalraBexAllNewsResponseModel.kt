/*
 * Gson target pairing the request URI and checksum with a list of NewsContent sections.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class DalraBexAllNewsResponseModel(
    @SerializedName("requestUri")
    val requestUri: String,
    @SerializedName("content")
    val content: List<NewsContent>,
    @SerializedName("checksum")
    val checksum: String
)
