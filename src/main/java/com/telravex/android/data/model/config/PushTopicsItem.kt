/*
 * Carries a push topic key with its display name; missing JSON fields stay null.
 */
package com.telravex.android.data.model.config

import com.google.gson.annotations.SerializedName

data class PushTopicsItem(
    @SerializedName("topicKey") val topicKey: String? = null,
    @SerializedName("displayName") val displayName: String? = null
)
