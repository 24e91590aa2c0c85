/*
 * Keeps articles in memory, keyed by symbol, in insertion order; putting an existing symbol
 * replaces its article, and an unknown symbol reads as null.
 */
package newsfeed

import com.telravex.android.domain.model.ArticleListItem

class ArticleCache {
    private val cache = LinkedHashMap<String, ArticleListItem.ArticleModel>()

    fun putArticle(symbol: String, article: ArticleListItem.ArticleModel) {
        cache[symbol] = article
    }

    fun getArticle(symbol: String): ArticleListItem.ArticleModel? {
        return cache[symbol]
    }
}
