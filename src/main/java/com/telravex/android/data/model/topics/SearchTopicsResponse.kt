/*
 * Gson wrapper whose "data" key holds the SearchTopics payload.
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class SearchTopicsResponse(
    @SerializedName("data")
    val data: SearchTopics
)
