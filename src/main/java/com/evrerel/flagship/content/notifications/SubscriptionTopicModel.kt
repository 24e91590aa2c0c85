/*
 * Pairs a display label with a topic key; @JvmField exposes both to Java as plain fields without
 * getters.
 */
package com.evrerel.flagship.content.notifications

data class SubscriptionTopicModel(@JvmField val displayName: String, @JvmField val topicKey: String)
