/*
 * Serves article data by passing section feeds straight to the remote source and answering
 * single-article requests from the cache first. On a cache miss the remote result is returned as
 * is, and a successful article is written back under the same key so later calls can skip the
 * network.
 */
package app.article2

import newsfeed.ArticleCache
import newsfeed.ArticleRemoteSource
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import repository.ArticleRepository

class ArticleRepositoryImpl(
    private val remoteDataSource: ArticleRemoteSource,
    private val localDataSource: ArticleCache
) : ArticleRepository {

    override fun getArticlesFlow(section: String, slug: String?): Flow<Result<List<ArticleListItem>?>> {
        return remoteDataSource.getSectionNews(section, slug)
    }

    override suspend fun getTopAppCompanyNews(fileName: String?): Result<ArticleListItem.ArticleModel?> {
        val cached = localDataSource.getArticle(fileName.orEmpty())

        return if (cached != null) {
            Result.Success(cached)
        } else {
            val response = remoteDataSource.getTopAppCompanyNews(fileName)
            if (response is Result.Success) {
                // Only a successful, non-null article is cached; failures and empty successes are
                // returned without touching the cache.
                response.value?.let { localDataSource.putArticle(fileName.orEmpty(), it) }
            }
            response
        }
    }
}
