/*
 * Wraps the injected ArticleRepository's article flow so it runs on the given dispatcher, then
 * passes that flow to g_2.k to produce the ArticleFetcher result.
 */
package app.article

import articlerepository.ArticleRepository
import g10.d1_2
import j10.g_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flowOn

class ArticleRepositoryImpl(
    private val repository: ArticleRepository,
    private val dispatcher: CoroutineDispatcher = d1_2.b()
) : ArticleFetcher {
    override suspend fun getArticles(id: String?, category: String?, section: String?, start: String?) =
        g_2.k(repository.getArticles(id, category, section, start).flowOn(dispatcher))
}
