/*
 * Maps a stored topic row back to the domain TopicModel, copying all four fields unchanged.
 */
package app.topics.mapping

import com.telravex.android.data.database.entity.TopicEntity
import com.telravex.android.domain.model.dalrabex.following.TopicModel

fun TopicEntity.toTopicModel(): TopicModel = TopicModel(
    id = id,
    name = name,
    slug = slug,
    isAuthorTopic = isAuthorTopic,
)
