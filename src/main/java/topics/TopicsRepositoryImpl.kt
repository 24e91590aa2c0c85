/*
 * Supplies topic article lists from two remote sources. getSectionArticles forwards the section
 * path and output type to the home news service, casts the returned flow, and strips section ads
 * from every successful emission. getTopArticles fetches a fixed set of slugs from the topics
 * source and maps a successful response into list items, using the configured website URL as the
 * section key.
 */
package topics

import app.environment.AppSettings
import app.home2.HomeNewsService2
import app.topics.mapping.toArticleListItems
import articles.mapSuccess
import com.telravex.android.data.model.topics.TopicArticles
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import domain.topics.TopicsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class TopicsRepositoryImpl(
    private val homeNewsRemoteDataSource: HomeNewsService2,
    private val topicsRemoteDataSource: app.topics.TopicsRepository,
    private val environmentManager: AppSettings
) : TopicsRepository {

    override fun getSectionArticles(sectionPath: String, outputType: String): Flow<Result<List<ArticleListItem>>> {
        // The home news source is a Java interface with an untyped flow: it emits the front's list items.
        @Suppress("UNCHECKED_CAST")
        return (homeNewsRemoteDataSource.getHomeNews(
            sectionPath,
            outputType,
            null
        ) as Flow<Result<List<ArticleListItem>>>).filterAds()
    }

    override suspend fun getTopArticles(): Result<List<ArticleListItem>> {
        val sectionKey = environmentManager.getWebsiteUrl()
        // The slugs go out as a single comma-separated string in one request.
        val slugs = "investing,inflation,toronto-stock-exchange"
        return topicsRemoteDataSource.getArticlesBySlugs(slugs)
            .mapSuccess { it.toArticleList(sectionKey) }
    }

    // Drops section ads from successful results; a missing list becomes an empty one.
    private fun Flow<Result<List<ArticleListItem>>>.filterAds(): Flow<Result<List<ArticleListItem>>> = map { result ->
        if (result is Result.Success) {
            // Example: a success holding story, SectionsAd, story becomes a success holding the
            // two stories.
            Result.Success(result.value.orEmpty().filter { item -> item !is ArticleListItem.SectionsAd })
        } else {
            // Failures and any other non-success results pass through unchanged.
            result
        }
    }

    private fun TopicArticles?.toArticleList(sectionKey: String): List<ArticleListItem> {
        // A null TopicArticles maps to an empty list, so a success with no data stays a success.
        return this?.toArticleListItems(sectionKey) ?: emptyList()
    }
}
