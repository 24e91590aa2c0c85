/*
 * Remote article search: sends a query with an API key and emits Results of list items.
 */
package app.search.news

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

interface RemoteDataSource {
    fun search(query: String, apiKey: String): Flow<Result<List<ArticleListItem>?>>
}
