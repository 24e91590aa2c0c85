/*
 * Gson body that pairs a hashId with one topic's id and slug; all three are required, non-null
 * strings.
 */
package com.telravex.android.data.model.topics

import com.google.gson.annotations.SerializedName

data class FollowRequestBody(
    @SerializedName("hashId")
    val hashId: String,
    @SerializedName("topicId")
    val topicId: String,
    @SerializedName("topicSlug")
    val topicSlug: String
)
