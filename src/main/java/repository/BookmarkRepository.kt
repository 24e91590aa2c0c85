package repository

import kotlinx.coroutines.flow.Flow

/**
 * Saved articles on this device, keyed by the user's hash id.
 */
interface BookmarkRepository {
    fun clearAll()

    fun isSaved(articleId: String): Boolean

    fun count(): Int

    fun getSavedArticles(hashId: String, articleId: String): Flow<*>

    fun isExpired(expiryDate: Long): Boolean

    fun getSavedHash(hashId: String): Flow<*>

    fun getSavedArticleAudio(hashId: String, articleId: String): Flow<*>
}
