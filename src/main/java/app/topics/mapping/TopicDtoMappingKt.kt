/*
 * Maps a network topic DTO to the domain TopicModel.
 */
package app.topics.mapping

import com.telravex.android.data.model.topics.Topic
import com.telravex.android.domain.model.dalrabex.following.TopicModel

/**
 * Only an exact, case-sensitive type of "author" or "authors" marks an author topic.
 */
fun Topic.toTopicModel(): TopicModel = TopicModel(
    id = id,
    slug = slug,
    name = name,
    isAuthorTopic = type == "author" || type == "authors",
)
