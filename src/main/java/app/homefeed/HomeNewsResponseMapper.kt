package app.homefeed

import app.support.parseIsoDate
import articles.parseIsoToEpochMillis
import articles.parseLabel
import com.google.gson.Gson
import com.telravex.android.data.model.dalrabex.NewsItem
import com.telravex.android.data.model.home.HomeResponseModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.home.SectionFront

/**
 * Turns a section front of the web host into list items: each story of its main content becomes an
 * article (the items are kept as raw JSON in the response, in the content API's story shape).
 */
class HomeNewsResponseMapper(private val gson: Gson = Gson()) {

    fun map(response: HomeResponseModel?, front: SectionFront?): List<ArticleListItem> =
        response?.regions?.mainContent?.items.orEmpty()
            .filter { it.get("type")?.asString == "story" }
            .map { gson.fromJson(it, NewsItem::class.java).toArticle() }

    private fun NewsItem.toArticle() = ArticleListItem.ArticleModel(
        id = id,
        title = headlines.basic,
        content = subheadLines.basic,
        url = canonicalUrl,
        image = null,
        author = ArticleListItemAuthor(
            author = credits?.by?.joinToString { it.name }?.ifEmpty { null },
            timestamp = displayDate.parseIsoDate(),
            updated = null
        ),
        timestamp = displayDate.parseIsoToEpochMillis() ?: 0L,
        section = null,
        sectionTag = label.parseLabel(),
        accessLevel = contentRestrictions.contentCode,
        premiumMedia = null,
        publishedAt = displayDate
    )
}
