/*
 * Maps a DalraBex news response into domain article items: either a list of feed cards, or a
 * single detail model taken from the first item. Both paths build ArticleListItem.ArticleModel
 * from a NewsItem. The image URL is read from a fixed nested path in the promo JSON. The ISO
 * display date becomes both the author timestamp and an epoch-millisecond timestamp. The list path
 * puts a section header in front only on the first page.
 */
package app.dalrabex.mapper

import app.support.parseIsoDate
import articles.parseIsoToEpochMillis
import articles.parseLabel
import com.google.gson.JsonObject
import com.telravex.android.data.extensions.getObjectOrNull
import com.telravex.android.data.extensions.getStringOrEmpty
import com.telravex.android.data.model.dalrabex.Author
import com.telravex.android.data.model.dalrabex.DalraBexNewsResponseModel
import com.telravex.android.data.model.dalrabex.NewsItem
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.accelerator.ContentAlignment

class DalraBexNewsMapper : ArticleMapper {

    override fun toArticleList(response: DalraBexNewsResponseModel, pageToken: String?): List<ArticleListItem> = buildList {
        // A header built from the response label is added only when there are items and the page
        // token is null or empty. Later pages and empty responses get no header.
        if (response.content.items.isNotEmpty() && pageToken.isNullOrEmpty()) {
            ArticleListItem.ArticleSection(ArticleListItemTagModel(null, text = response.content.label, ContentAlignment.Left, null))
                .also { articleSection -> add(articleSection) }
        }

        response.content.items.forEach { item ->
            add(item.toArticleItem())
        }
    }

    /**
     * Returns null when there are no items. Otherwise only the first item is used, with its
     * subheadline as content and the image placed at the top instead of the right.
     */
    override fun toArticleModel(response: DalraBexNewsResponseModel) = response.content.items.firstOrNull()?.let { item ->
        ArticleListItem.ArticleModel(
            id = item.id,
            title = item.headlines.basic,
            content = item.subheadLines.basic,
            url = item.canonicalUrl,
            image = item.promoItems.parseImage(placement = ArticleListItemImagePlacement.Top),
            author = ArticleListItemAuthor(author = null, timestamp = item.displayDate.parseIsoDate(), updated = null),
            timestamp = item.displayDate.parseIsoToEpochMillis() ?: 0L,
            section = null,
            sectionTag = item.label.parseLabel(),
            accessLevel = null,
            premiumMedia = null,
        )
    }

    private fun buildAuthor(item: NewsItem): ArticleListItemAuthor {
        // Author is null when credits are missing or their by list is empty. Otherwise names are
        // uppercased and joined with the default ", " separator, so "ann" and "bo" become "ANN,
        // BO".
        val author =
            if (item.credits != null && item.credits.by?.isNotEmpty() == true) item.credits.by.joinToString(transform = { it.uppercaseAuthorName() }) else null

        return ArticleListItemAuthor(
            author = author,
            timestamp = item.displayDate.parseIsoDate(),
            updated = null,
        )
    }

    private fun Author.uppercaseAuthorName() = name.uppercase()

    private fun JsonObject?.parseImage(placement: ArticleListItemImagePlacement = ArticleListItemImagePlacement.Right): ArticleListItemImageModel? {
        // Walks basic, resized_urls, w600, r3x2 and then jpeg. A null receiver makes the first
        // lookup null.
        val imageUrl = this?.get("basic")
            .getObjectOrNull()
            ?.get("resized_urls")
            .getObjectOrNull()
            ?.get("w600")
            .getObjectOrNull()
            ?.get("r3x2")
            .getObjectOrNull()
            ?.get("jpeg")
            .getStringOrEmpty()

        // A missing or empty URL yields no image. The aspect ratio 3/2f evaluates to 1.5, matching
        // the r3x2 rendition.
        return if (imageUrl.isNullOrEmpty()) null else
            ArticleListItemImageModel(
                url = imageUrl,
                "",
                aspectRatio = 3/2f,
                imagePlacement = placement
            )
    }

    /**
     * Feed cards carry no content text and use the default right image placement. When a date's
     * epoch parse returns null, the timestamp falls back to 0.
     */
    private fun NewsItem.toArticleItem() = ArticleListItem.ArticleModel(
        id = id,
        title = headlines.basic,
        content = null,
        url = canonicalUrl,
        image = promoItems.parseImage(),
        author = buildAuthor(item = this),
        timestamp = displayDate.parseIsoToEpochMillis() ?: 0L,
        section = null,
        sectionTag = label.parseLabel(),
        accessLevel = null,
        premiumMedia = null
    )
}
