/*
 * Holds a userId and its topics list, which TopicEntityConverter can encode as JSON.
 */
package com.telravex.android.data.database.entity

data class FollowingTopicsEntity(
    val userId: String,
    val topics: List<TopicEntity>
)
