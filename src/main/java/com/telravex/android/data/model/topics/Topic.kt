/*
 * Gson model of one topic: its id, name, slug and a free-form type string, all required with no
 * defaults.
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("slug")
    val slug: String,
    @SerializedName("type")
    val type: String
)
