package repository

import kotlinx.coroutines.flow.Flow

/**
 * Saved articles on this device, keyed by the user's hash id.
 */
interface BookmarkRepository {
    fun clearBookmarks()

    fun isBookmarked(articleId: String): Boolean

    fun getBookmarkCount(): Int

    fun addBookmark(hashId: String, articleId: String): Flow<*>

    fun isBeforeCutoff(timestamp: Long): Boolean

    fun getBookmarks(hashId: String): Flow<*>

    fun removeBookmark(hashId: String, articleId: String): Flow<*>
}
