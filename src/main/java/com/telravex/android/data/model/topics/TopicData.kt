/*
 * Wraps one Topic read from the JSON key "item"; topic is mutable.
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class TopicData(
    @SerializedName("item") var topic: Topic
)
