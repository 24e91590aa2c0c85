/*
 * Extension helpers turn a topic API article into list-item pieces: an author, an image model, a
 * label and image URLs. The nested promo, label and picture fields are read step by step through
 * getObjectOrNull and getStringOrNull.
 */
package app.support

import articles.parseAccessLevel
import articles.parseLabelStyle
import com.telravex.android.data.extensions.getObjectOrNull
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.data.model.topics.TopicArticles
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import java.util.Locale

fun TopicArticles.ApiCredits.ApiAuthor.getAuthorName(): CharSequence = name.uppercase(Locale.ROOT)

fun TopicArticles.ApiArticle.getPromoUrl(): String? {
    // Reads promoItems, then basic, then url.
    val promoBasic = promoItems.getObjectOrNull()?.get("basic").getObjectOrNull()
    return promoBasic?.get("url").getStringOrNull()
}

fun TopicArticles.ApiArticle.getArticleLabel(): ArticleListItem.ArticleLabel? {
    // Returns null when basic or its text is absent; the style is parsed from the same basic
    // object.
    val labelBasic = label.getObjectOrNull()?.get("basic").getObjectOrNull() ?: return null
    return labelBasic.get("text").getStringOrNull()?.let { text ->
        ArticleListItem.ArticleLabel(text, labelBasic.parseLabelStyle())
    }
}

fun TopicArticles.ApiArticle.getPictureUrl(): String? {
    val firstPicture = pictureRel?.firstOrNull()
    return firstPicture.getObjectOrNull()?.get("url600").getStringOrNull()
}

fun TopicArticles.ApiArticle.toArticleAuthor(): ArticleListItemAuthor {
    return ArticleListItemAuthor(
        credits?.by?.takeIf { it.isNotEmpty() }?.joinToString { it.getAuthorName() },
        null,
        contentRestrictions.contentCode.parseAccessLevel(),
        null
    )
}
fun TopicArticles.ApiArticle.toImageModel(imagePlacement: ArticleListItemImagePlacement, highlight: Boolean = true): ArticleListItemImageModel? {
    // A highlighted item prefers the url600 picture and falls back to the promo URL; otherwise
    // only the promo URL is used.
    val url = if (!highlight) {
        getPromoUrl()
    } else {
        getPictureUrl() ?: getPromoUrl()
    }
    return if (url.isNullOrEmpty()) {
        null
    } else {
        // 3 / 2f is an Int divided by a Float, giving an aspect ratio of 1.5f.
        ArticleListItemImageModel(url, "", 3 / 2f, imagePlacement)
    }
}
