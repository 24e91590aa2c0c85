/*
 * Describes one push topic by its display name, topic key and enabled flag.
 */
package com.telravex.android.domain.model.config

data class PushTopicModel (
    val displayName: String,
    val topicKey: String,
    val isEnabled: Boolean
)
