package com.evrerel.flagship.content.notifications

/**
 * Data class; equality compares both displayName and topicKey.
 */
data class SubscriptionTopicModel(val displayName: String, val topicKey: String)
