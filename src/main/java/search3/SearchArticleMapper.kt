/*
 * Turns a search response into article list items, dropping entries that lack a title or URL.
 */
package search3

import com.telravex.android.data.model.search.SearchNews
import com.telravex.android.data.model.search.SearchResponseModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleListItemAuthor
import java.util.Date

internal class SearchArticleMapper : SearchResultMapper {

    fun mapToArticleListItem(news: SearchNews) : ArticleListItem? {
        val headline = news.title
        val urlWithAppTag = news.url
        val timestamp = news.pubDateTimestamp
        // Items without a title or URL give null, and toResults filters them out.
        if (headline == null || urlWithAppTag == null) {
            return null
        }

        // Only title, URL and publish time carry over: the id is empty, and a missing timestamp
        // becomes 0 while the updated date stays null.
        return ArticleListItem.ArticleModel(
            id = "",
            title = headline,
            content = null,
            author = ArticleListItemAuthor(
                author = null,
                timestamp = null,
                updated = timestamp?.let { Date(it) },
            ),
            url = urlWithAppTag,
            section = null,
            accessLevel = null,
            timestamp = timestamp ?: 0,
            image = null,
            sectionTag = null,
            premiumMedia = null,
            label = null
        )
    }

    override fun toResults(response: SearchResponseModel): List<ArticleListItem> {
        // A null item list gives an empty list instead of null.
        return response.items?.mapNotNull { mapToArticleListItem(it) } ?: emptyList()
    }
}
