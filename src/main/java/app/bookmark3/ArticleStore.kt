/*
 * Implements BookmarkUseCase by handing each call to a BookmarkRepository. The synchronous queries
 * return the repository's answer directly. The three observe methods return repository flows that
 * run upstream on the injected dispatcher and skip consecutive equal results. No state is kept
 * beyond the two constructor arguments.
 */
package app.bookmark3

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import repository.BookmarkRepository

/**
 * dispatcher defaults to Dispatchers.IO and is applied only to the observe streams below.
 */
class ArticleStore(private val repository: BookmarkRepository, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    BookmarkUseCase {
    override fun clear() {
        repository.clearBookmarks()
    }

    override fun isArticleSaved(articleId: String): Boolean {
        return repository.isBookmarked(articleId)
    }

    override fun count(): Int {
        return repository.getBookmarkCount()
    }

    /**
     * Each observe method wraps its repository stream the same way, with dispatcher passed to
     * flowOn.
     */
    override fun observeArticle(hashId: String, articleId: String): Flow<Result<BookmarkResultModel?>> {
        // The stream comes from repository.addBookmark; distinctUntilChanged sits after flowOn, so
        // the comparison runs in the collector's context.
        return repository.addBookmark(hashId, articleId).flowOn(dispatcher).distinctUntilChanged()
    }

    override fun isExpired(expiryDate: Long): Boolean {
        return repository.isBeforeCutoff(expiryDate)
    }

    /**
     * Returns its argument unchanged, so 5000 in gives 5000 out.
     */
    override fun getBookmarkTime(timeStamp: Long): Long {
        return timeStamp
    }

    override fun observeHash(hashId: String): Flow<Result<List<ArticleListItem.ArticleModel>?>> {
        return repository.getBookmarks(hashId).flowOn(dispatcher).distinctUntilChanged()
    }

    override fun observeArticleAudio(hashId: String, articleId: String): Flow<Result<BookmarkResultModel?>> {
        // The stream comes from repository.removeBookmark and is wrapped like the other two.
        return repository.removeBookmark(hashId, articleId).flowOn(dispatcher).distinctUntilChanged()
    }
}
