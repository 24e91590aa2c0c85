/*
 * Serves company and market news as article flows from ArticleRepository. Upstream work runs on
 * the injected dispatcher, which is Default unless one is given.
 */
package app.barchart

import com.telravex.android.domain.model.Result
import repository.ArticleRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

class CompanyNewsRepositoryImpl(
    private val repository: ArticleRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : CompanyNewsRepository {

    override suspend fun getMergedCompanyNews(componentName: String?) = repository.getArticlesFlow(componentName.orEmpty(), null)
        .combine(repository.getArticlesFlow(componentName.orEmpty(), "2")) { result1, result2 ->
            val articles = ArrayList<Any?>()
            // Both flows for the component are combined, one queried with null and one with "2".
            // Output starts once each has emitted and repeats on every new value from either. A
            // Failure adds nothing, so the result is always Success, with the first flow's
            // articles first. Conflation drops stale lists for slow collectors.
            if (result1 is Result.Success) articles.addAll(result1.value ?: emptyList<Any?>())
            if (result2 is Result.Success) articles.addAll(result2.value ?: emptyList<Any?>())
            Result.Success(articles)
        }.flowOn(dispatcher).conflate()

    override suspend fun getTopAppCompanyNews(componentName: String?) = repository.getTopAppCompanyNews(componentName)

    override fun getMarketNews(location: String) = repository.getArticlesFlow(location, null).flowOn(dispatcher)
}
