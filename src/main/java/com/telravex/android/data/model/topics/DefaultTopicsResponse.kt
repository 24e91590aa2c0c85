/*
 * Gson model of a named topic list; the JSON key "items" fills topics, and missing fields fall
 * back to empty values.
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class DefaultTopicsResponse(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("items")
    val topics: List<Topic> = emptyList()
)
