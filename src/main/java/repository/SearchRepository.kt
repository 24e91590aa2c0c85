package repository

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * Article search through the search service.
 */
interface SearchRepository {
    fun search(query: String): Flow<Result<List<ArticleListItem>?>>
}
