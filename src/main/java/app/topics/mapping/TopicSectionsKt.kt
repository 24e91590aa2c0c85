/*
 * Maps a default topics response to a labeled section, converting each topic in order.
 */
package app.topics.mapping

import com.telravex.android.data.model.topics.DefaultTopicsResponse
import com.telravex.android.domain.model.dalrabex.following.TopicSection

fun DefaultTopicsResponse.toTopicSection(): TopicSection = TopicSection(
    label = name,
    topics = topics.map { it.toTopicModel() }
)
