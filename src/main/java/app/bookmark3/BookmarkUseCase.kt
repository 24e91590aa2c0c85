package app.bookmark3

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.bookmark.BookmarkResultModel
import kotlinx.coroutines.flow.Flow

/**
 * Saved articles as the screens see them (ArticleStore).
 */
interface BookmarkUseCase {
    fun clear()

    fun isArticleSaved(articleId: String): Boolean

    fun count(): Int

    fun observeArticle(hashId: String, articleId: String): Flow<Result<BookmarkResultModel?>>

    fun isExpired(expiryDate: Long): Boolean

    /**
     * The time the article screen keeps for its article (its publication time, as given).
     */
    fun getBookmarkTime(timeStamp: Long): Long

    fun observeHash(hashId: String): Flow<Result<List<ArticleListItem.ArticleModel>?>>

    fun observeArticleAudio(hashId: String, articleId: String): Flow<Result<BookmarkResultModel?>>
}
