/*
 * Declares bookmark storage calls. Add, remove and list take the user's hash id and report through
 * a Flow of Result. The count, membership and cutoff checks answer synchronously with plain
 * values.
 */
package repository

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import kotlinx.coroutines.flow.Flow

/**
 * Saved articles on this device, keyed by the user's hash id.
 */
interface BookmarkRepository {
    fun clearBookmarks()

    fun isBookmarked(articleId: String): Boolean

    fun getBookmarkCount(): Int

    fun addBookmark(hashId: String, articleId: String): Flow<Result<BookmarkResultModel?>>

    fun isBeforeCutoff(timestamp: Long): Boolean

    fun getBookmarks(hashId: String): Flow<Result<List<ArticleListItem.ArticleModel>?>>

    fun removeBookmark(hashId: String, articleId: String): Flow<Result<BookmarkResultModel?>>
}
