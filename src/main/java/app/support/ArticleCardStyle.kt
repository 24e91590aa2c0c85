/*
 * Picks a card style label: image or related by article type, otherwise grey only when isGreyCard
 * is true.
 */
package app.support

import com.telravex.android.domain.model.accelerator.Article

fun getCardStyle(article: Article): String {
    return when (article) {
        is Article.ImageBackgroundStory -> "image"
        is Article.Related -> "related"
        else -> if (article.isGreyCard == true) "grey" else "white"
    }
}
