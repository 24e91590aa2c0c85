/*
 * Describes one topic or author, and derives its section path from slug.
 */
package com.telravex.android.domain.model.dalrabex.following

data class TopicModel(
    val id: String,
    val name: String,
    val slug: String,
    val isAuthorTopic: Boolean
) {

    /**
     * For slug "ai", an author topic gives "authors/ai" and any other gives "topics/ai".
     */
    val topicSectionPath: String
        get() = if (isAuthorTopic) "authors/$slug" else "topics/$slug"
}
