/*
 * Same fields as the all-news response, except content holds one NewsContent instead of a list.
 */
package com.telravex.android.data.model.dalrabex

import com.google.gson.annotations.SerializedName

data class DalraBexNewsResponseModel(
    @SerializedName("requestUri")
    val requestUri: String,
    @SerializedName("content")
    val content: NewsContent,
    @SerializedName("checksum")
    val checksum: String
)
