/*
 * Wraps the search repository's flow for callers, moving its upstream work onto the injected
 * dispatcher and dropping consecutive equal results.
 */
package app.search.query

import repository.SearchRepository
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class SearchQueryRepositoryImpl(
    private val repository: SearchRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : SearchUseCase {
    /**
     * flowOn affects only operators above it, so distinctUntilChanged runs in the collector's
     * context.
     */
    override fun searchFlow(query: String): Flow<Result<List<ArticleListItem>?>> = repository.search(query).flowOn(dispatcher).distinctUntilChanged()
}
