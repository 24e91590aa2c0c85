/*
 * Builds a follow request body and a database row from a domain topic.
 */
package app.topics.mapping

import com.telravex.android.data.database.entity.TopicEntity
import com.telravex.android.data.model.topics.FollowRequestBody
import com.telravex.android.domain.model.dalrabex.following.TopicModel

/**
 * name and isAuthorTopic are not sent; hashId comes from the caller.
 */
fun TopicModel.toFollowRequestBody(hashId: String): FollowRequestBody = FollowRequestBody(
    hashId = hashId,
    topicId = id,
    topicSlug = slug,
)

fun TopicModel.toTopicEntity(): TopicEntity = TopicEntity(
    id = id,
    name = name,
    slug = slug,
    isAuthorTopic = isAuthorTopic,
)
