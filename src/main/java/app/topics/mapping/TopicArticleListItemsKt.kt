package app.topics.mapping

import app.support.ArticleListItemMapper
import articles.absoluteUrl
import articles.parseIsoToEpochMillis
import com.telravex.android.data.model.topics.TopicArticles
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemImagePlacement

/**
 * Converts articles in their given order, with images placed to the right. Relative canonical URLs
 * are resolved against baseUrl.
 */
fun TopicArticles.toArticleListItems(baseUrl: String): List<ArticleListItem> = items.map { article ->
    ArticleListItem.ArticleModel(
        articleId = article.id,
        headline = article.headlines.basic,
        url = baseUrl.absoluteUrl(article.canonicalUrl),
        imageModel = ArticleListItemMapper.toImageModel(
            article,
            imagePlacement = ArticleListItemImagePlacement.Right,
        ),
        articleAuthor = ArticleListItemMapper.toArticleAuthor(article),
        timeStampInEpochMillis = article.displayDate.parseIsoToEpochMillis(),
        label = ArticleListItemMapper.getArticleLabel(article),
    )
}

/**
 * Same as toArticleListItems except the image is placed on top and false is passed to
 * toImageModel. Keep the other fields in step with that function.
 */
fun TopicArticles.toTopArticleListItems(baseUrl: String): List<ArticleListItem> = items.map { article ->
    ArticleListItem.ArticleModel(
        articleId = article.id,
        headline = article.headlines.basic,
        url = baseUrl.absoluteUrl(article.canonicalUrl),
        imageModel = ArticleListItemMapper.toImageModel(
            article,
            ArticleListItemImagePlacement.Top,
            false,
        ),
        articleAuthor = ArticleListItemMapper.toArticleAuthor(article),
        timeStampInEpochMillis = article.displayDate.parseIsoToEpochMillis(),
        label = ArticleListItemMapper.getArticleLabel(article),
    )
}
