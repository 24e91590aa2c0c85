package app.bookmark3

import kotlinx.coroutines.flow.Flow

/**
 * Saved articles as the screens see them (ArticleStore).
 */
interface BookmarkUseCase {
    fun clear()

    fun isArticleSaved(articleId: String): Boolean

    fun count(): Int

    fun observeArticle(hashId: String, articleId: String): Flow<*>

    fun isExpired(expiryDate: Long): Boolean

    fun observeHash(hashId: String): Flow<*>

    fun observeArticleAudio(hashId: String, articleId: String): Flow<*>
}
