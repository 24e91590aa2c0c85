package app.bookmark3

import g10.d1_2
import g10.k0_2
import j10.e_2
import j10.g_2
import repository.BookmarkRepository

/**
 * dispatcher defaults to d1_2.b() and is applied only to the observe streams below.
 */
class ArticleStore(private val repository: BookmarkRepository, private val dispatcher: k0_2 = d1_2.b()) :
    BookmarkUseCase {
    /**
     * Plain delegations like this run on the caller's thread, not on dispatcher.
     */
    override fun clear() {
        repository.clearAll()
    }

    override fun isArticleSaved(articleId: String): Boolean {
        return repository.isSaved(articleId)
    }

    override fun count(): Int {
        return repository.count()
    }

    /**
     * Each observe method wraps its repository stream the same way, with dispatcher passed to
     * g_2.w.
     */
    override fun observeArticle(hashId: String, articleId: String): e_2<*> {
        return g_2.k(g_2.w(repository.getSavedArticles(hashId, articleId), dispatcher))
    }

    override fun isExpired(expiryDate: Long): Boolean {
        return repository.isExpired(expiryDate)
    }

    override fun observeHash(hashId: String): e_2<*> {
        return g_2.k(g_2.w(repository.getSavedHash(hashId), dispatcher))
    }

    override fun observeArticleAudio(hashId: String, articleId: String): e_2<*> {
        return g_2.k(g_2.w(repository.getSavedArticleAudio(hashId, articleId), dispatcher))
    }
}
