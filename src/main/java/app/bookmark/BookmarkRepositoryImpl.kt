/*
 * Implements BookmarkRepository by forwarding every call except isBeforeCutoff to BookmarkApi. Add
 * and remove pack the hash id and article id into a BookmarkRequestBody, and isBeforeCutoff is
 * computed locally.
 */
package app.bookmark

import repository.BookmarkRepository
import bookmarks.BookmarkApi
import com.telravex.android.data.service.bookmark.BookmarkRequestBody

class BookmarkRepositoryImpl(private val remoteDataSource: BookmarkApi) : BookmarkRepository {

    override fun addBookmark(hashId: String, articleId: String) =
        remoteDataSource.addBookmark(BookmarkRequestBody(hashId, articleId))

    override fun removeBookmark(hashId: String, articleId: String) =
        remoteDataSource.removeBookmark(BookmarkRequestBody(hashId, articleId))

    /**
     * Fixed arguments 0 and 100 are passed to syncBookmarks with every call, whatever the hash id.
     */
    override fun getBookmarks(hashId: String) = remoteDataSource.syncBookmarks(hashId, 0, 100)

    override fun clearBookmarks() { remoteDataSource.clear() }

    override fun getBookmarkCount() = remoteDataSource.getBookmarkCount()

    override fun isBookmarked(articleId: String) = remoteDataSource.isBookmarked(articleId)

    /**
     * True for timestamps equal to or later than cutoffTimestamp, so passing cutoffTimestamp
     * itself returns true.
     */
    override fun isBeforeCutoff(timestamp: Long) = timestamp >= cutoffTimestamp

    companion object {
        const val cutoffTimestamp = 1524801600000
    }
}
