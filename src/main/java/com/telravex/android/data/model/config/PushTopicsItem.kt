package com.telravex.android.data.model.config

import fp.c_2

/**
 * Both fields default to null; check topicKey for null before using it.
 */
data class PushTopicsItem(
    @c_2("topicKey") val topicKey: String? = null,
    @c_2("displayName") val displayName: String? = null
)
