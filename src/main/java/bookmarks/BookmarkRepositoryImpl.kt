/*
 * Keeps an in-memory list of bookmarked articles in step with a remote bookmark service. Each add,
 * remove or sync call returns a cold Flow. The Flow runs the service request only when collected
 * and updates the shared cache on success, then emits Result.Success. It emits Result.Failure for
 * an unsuccessful response or a thrown exception. isBookmarked and getBookmarkCount read only the
 * cache, so they match the server only after a sync or a successful add or remove has been
 * collected.
 */
package bookmarks

import app.bookmark2.BookmarksMapper
import app.util.AppLogger
import articles.mapInPlace
import com.telravex.android.data.service.bookmark.BookmarkRequestBody
import com.telravex.android.data.service.bookmark.BookmarkService
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class BookmarkRepositoryImpl(
    private val bookmarkService: BookmarkService,
    private val mapper: BookmarksMapper,
) : BookmarkApi {

    /**
     * Local cache. syncBookmarks replaces it, and a successful add or remove updates it.
     * isBookmarked and getBookmarkCount read nothing else.
     */
    private var articles = mutableListOf<ArticleListItem.ArticleModel>()

    override fun clear() {
        articles.clear()
    }

    override fun isBookmarked(articleId: String): Boolean {
        // An entry counts only if its id matches and its flag is exactly true; a null flag counts
        // as not bookmarked.
        return articles.any { it.id == articleId && it.isBookmarked == true }
    }

    override fun getBookmarkCount(): Int {
        // Removed bookmarks stay in the cache flagged false, so they are left out here: a cache of
        // A(true) and B(false) gives 1.
        return articles.count { it.isBookmarked == true }
    }


    override fun addBookmark(requestModel: BookmarkRequestBody): Flow<Result<BookmarkResultModel?>> =
        flow {
            try {
                val response = bookmarkService.addBookmark(requestModel)
                // The cache changes only when the HTTP call succeeds and the body reports result
                // true; a successful response whose result is false or whose body is null takes
                // the Failure branch.
                if (response.isSuccessful && response.body()?.result == true) {
                    // An article already in the cache is flagged there; otherwise a placeholder
                    // holding only the id, an empty title and null details is appended, so the
                    // lookups above still find it.
                    if (articles.any { it.id == requestModel.articleId }) {
                        articles.mapInPlace {
                            it.also { model ->
                                if (model.id == requestModel.articleId) {
                                    model.isBookmarked = true
                                }
                            }
                        }
                    } else {
                        articles.add(
                            ArticleListItem.ArticleModel(
                                id = requestModel.articleId,
                                title = "",
                                content = null,
                                author = null,
                                url = null,
                                section = null,
                                accessLevel = null,
                                timestamp = 0L,
                                image = null,
                                sectionTag = null,
                                isBookmarked = true,
                                premiumMedia = null
                            )
                        )
                    }
                    // newList receives the cache list, with every cached entry rather than only
                    // the one just changed.
                    emit(
                        Result.Success(
                            BookmarkResultModel(
                                result = response.body()?.result,
                                newList = articles
                            )
                        )
                    )
                } else {
                    emit(Result.Failure(response.code(), response.message()))
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                // Rethrowing hands the exception, once logged, to the catch operator below, which
                // turns it into a Failure carrying its message and cause.
                throw e
            }
        }.catch { cause ->
            emit(Result.Failure(msg = cause.message, cause = cause))
        }

    override fun removeBookmark(requestModel: BookmarkRequestBody): Flow<Result<BookmarkResultModel?>> =
        flow {
            try {
                val response = bookmarkService.deleteBookmark(requestModel)
                if (response.isSuccessful && response.body()?.result == true) {
                    // map builds a new list but keeps the same model objects, setting the flag to
                    // false on those whose id matches; entries are never dropped, and an unknown
                    // id changes nothing.
                    articles = articles.map {
                        it.also { model ->
                            if (model.id == requestModel.articleId) {
                                model.isBookmarked = false
                            }
                        }
                    }.toMutableList()

                    emit(
                        Result.Success(
                            BookmarkResultModel(
                                result = response.body()?.result,
                                newList = articles
                            )
                        )
                    )
                } else {
                    emit(Result.Failure(response.code(), response.message()))
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                throw e
            }
        }.catch { cause ->
            emit(Result.Failure(msg = cause.message, cause = cause))
        }

    override fun syncBookmarks(
        hashId: String,
        page: Int,
        pageSize: Int
    ): Flow<Result<List<ArticleListItem.ArticleModel>?>> =
        flow {
            try {
                val response = bookmarkService.syncBokmarks(hashId, page, pageSize)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // A successful sync replaces the whole cache with this page's mapped
                        // articles, so entries from earlier pages or from local adds no longer
                        // count.
                        articles = mapper.map(body) as MutableList<ArticleListItem.ArticleModel>
                        emit(Result.Success(articles))
                    } else {
                        // An empty body is reported as success with null and leaves the existing
                        // cache untouched.
                        emit(Result.Success(null))
                    }
                } else {
                    emit(Result.Failure(response.code(), response.message()))
                }
            } catch (e: Exception) {
                AppLogger.e(e)
                throw e
            }
        }.catch { cause ->
            emit(Result.Failure(msg = cause.message, cause = cause))
        }
}
