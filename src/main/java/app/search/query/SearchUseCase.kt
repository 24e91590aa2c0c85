/*
 * Search as callers see it: searchFlow takes only the query, without a key.
 */
package app.search.query

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

interface SearchUseCase {
    fun searchFlow(query: String): Flow<Result<List<ArticleListItem>?>>
}
