/*
 * Turns a topic articles response into one article section per topic, keeping response order.
 */
package app.topics.mapping

import com.telravex.android.data.model.topics.TopicArticlesResponse
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.dalrabex.following.TopicModel

/**
 * name and slug are passed by position, so TopicModel must keep them as its second and third
 * parameters.
 */
fun TopicArticlesResponse.toArticlesSections(baseUrl: String): List<ArticleListItem.ArticlesSectionModel<TopicModel>> = topicArticlesList.map { section ->
    ArticleListItem.ArticlesSectionModel(
        section = TopicModel(id = section.topicId, section.name, section.slug, isAuthorTopic = section.authorTopic),
        articles = section.toTopArticleListItems(baseUrl)
    )
}
