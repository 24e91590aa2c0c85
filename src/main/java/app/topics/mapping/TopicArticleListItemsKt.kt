/*
 * Converts a topic's article DTOs into domain article list items, keeping their order, in two
 * image layouts. Both mappers fill the same fields and leave content, section, access level,
 * section tag and premium media null.
 */
package app.topics.mapping

import app.support.getArticleLabel
import app.support.toArticleAuthor
import app.support.toImageModel
import articles.absoluteUrl
import articles.parseIsoToEpochMillis
import com.telravex.android.data.model.topics.TopicArticles
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemImagePlacement

/**
 * Used for the plain list layout, with the image on the right. A displayDate that
 * parseIsoToEpochMillis cannot read becomes a timestamp of 0L rather than an error.
 */
fun TopicArticles.toArticleListItems(baseUrl: String): List<ArticleListItem.ArticleModel> = items.map { article ->
    ArticleListItem.ArticleModel(
        id = article.id,
        title = article.headlines.basic,
        content = null,
        author = article.toArticleAuthor(),
        url = baseUrl.absoluteUrl(article.canonicalUrl),
        section = null,
        accessLevel = null,
        timestamp = article.displayDate.parseIsoToEpochMillis() ?: 0L,
        image = article.toImageModel(
            imagePlacement = ArticleListItemImagePlacement.Right,
        ),
        sectionTag = null,
        premiumMedia = null,
        label = article.getArticleLabel(),
    )
}

/**
 * Same as toArticleListItems except that the image goes on top and toImageModel gets false as its
 * second argument; toArticlesSections uses this for each topic section.
 */
fun TopicArticles.toTopArticleListItems(baseUrl: String): List<ArticleListItem.ArticleModel> = items.map { article ->
    ArticleListItem.ArticleModel(
        id = article.id,
        title = article.headlines.basic,
        content = null,
        author = article.toArticleAuthor(),
        url = baseUrl.absoluteUrl(article.canonicalUrl),
        section = null,
        accessLevel = null,
        timestamp = article.displayDate.parseIsoToEpochMillis() ?: 0L,
        image = article.toImageModel(
            ArticleListItemImagePlacement.Top,
            false,
        ),
        sectionTag = null,
        premiumMedia = null,
        label = article.getArticleLabel(),
    )
}
