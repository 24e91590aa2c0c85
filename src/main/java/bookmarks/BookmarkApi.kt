/*
 * Declares bookmark operations: synchronous queries against locally held bookmark state, and add,
 * remove and sync calls that report their outcome as a Flow of Result.
 */
package bookmarks

import com.telravex.android.data.service.bookmark.BookmarkRequestBody
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import kotlinx.coroutines.flow.Flow

interface BookmarkApi {

    fun clear()

    fun isBookmarked(articleId: String): Boolean

    fun getBookmarkCount(): Int

    fun addBookmark(requestModel: BookmarkRequestBody): Flow<Result<BookmarkResultModel?>>

    fun removeBookmark(requestModel: BookmarkRequestBody): Flow<Result<BookmarkResultModel?>>

    /**
     * Takes a hash id plus a page number and page size, and yields that page's articles or null.
     */
    fun syncBookmarks(
        hashId: String,
        page: Int,
        pageSize: Int
    ): Flow<Result<List<ArticleListItem.ArticleModel>?>>
}
