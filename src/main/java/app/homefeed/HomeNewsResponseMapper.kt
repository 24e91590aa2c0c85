package app.homefeed

import app.support.parseIsoDate
import articles.parseIsoToEpochMillis
import articles.parseLabel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.telravex.android.data.model.dalrabex.NewsItem
import com.telravex.android.data.model.home.HomeResponseModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.config.AdsSizesModel
import com.telravex.android.domain.model.home.SectionFront

/**
 * Turns a section front of the web host into list items: each story of its main content becomes an
 * article (the items are kept as raw JSON in the response, in the content API's story shape), and each ad item
 * becomes a section ad with its unit path, page and targeting (the ad config fills in the rest).
 */
class HomeNewsResponseMapper(private val gson: Gson = Gson()) {

    fun map(response: HomeResponseModel?, front: SectionFront?): List<ArticleListItem> =
        response?.regions?.mainContent?.items.orEmpty()
            .mapNotNull {
                when (it.get("type")?.asString) {
                    "story" -> gson.fromJson(it, NewsItem::class.java).toArticle()
                    "ad" -> it.toSectionsAd()
                    else -> null
                }
            }

    private fun JsonObject.toSectionsAd() = ArticleListItem.SectionsAd(
        adDelivery = "",
        ad = "",
        details = GeneralAdModel(
            commercialPath = get("commercial_path").asString,
            pageUrl = get("page_url").asString,
            adProperties = gson.fromJson(get("ad_properties"), object : TypeToken<Map<String, String>>() {}.type),
            unitId = "",
            size = AdsSizesModel()
        )
    )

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
