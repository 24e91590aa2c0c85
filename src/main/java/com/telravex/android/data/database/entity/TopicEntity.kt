/*
 * Immutable topic record whose primaryKey falls back to -1 when omitted.
 */
package com.telravex.android.data.database.entity

data class TopicEntity(
    val primaryKey: Long = -1,
    val id: String,
    val name: String,
    val slug: String,
    val isAuthorTopic: Boolean
)
