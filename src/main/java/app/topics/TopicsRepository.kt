/*
 * Forwards topic and author follow actions and article and topic queries to TopicsService. Query
 * methods wrap each service call in safeApiCall, so their result type is whatever that helper
 * returns. The default and search topic URLs are read from AppSettings on every call.
 */
package app.topics

import articles.safeApiCall
import com.telravex.android.data.model.topics.FollowRequestBody
import com.telravex.android.data.model.topics.TopicsSortDirection
import com.telravex.android.data.service.topics.TopicsService
import app.environment.AppSettings

class TopicsRepository(
    private val topicsService: TopicsService,
    private val environmentManager: AppSettings
) {
    /**
     * All follow/unfollow calls print and rethrow any Exception, so callers can tell success
     * from failure.
     */
    suspend fun followTopic(topics: FollowRequestBody) {
        try {
            topicsService.followTopic(topics)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    suspend fun unfollowTopic(topics: FollowRequestBody) {
        try {
            topicsService.unfollowTopic(topics)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    suspend fun followAuthor(topics: FollowRequestBody) {
        try {
            topicsService.followAuthor(topics)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    suspend fun unfollowAuthor(topics: FollowRequestBody) {
        try {
            topicsService.unfollowAuthor(topics)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * The query string goes through unchanged as slugs, and the enum's name becomes the
     * sortDirection text; for example, the default DESC is sent as "DESC" with a limit of 22.
     */
    suspend fun getArticlesBySlugs(
        query: String,
        count: Int = 22,
        dateSort: TopicsSortDirection = TopicsSortDirection.DESC
    ) = safeApiCall {
        topicsService.articlesBySlugs(
            slugs = query,
            sortDirection = dateSort.name,
            limit = count
        )
    }

    suspend fun getTopicArticles(
        partnerId: Int,
        size: Int,
        sort: String,
        offset: Int,
        count: Int
    ) = safeApiCall {
        // Arguments are passed by position, so this order must match the service method's
        // parameter order.
        topicsService.getTopicArticles(
            partnerId,
            size,
            sort,
            offset,
            count
        )
    }

    suspend fun getDefaultTopics() = safeApiCall {
        // The URL is looked up on each call, so a settings change applies to the next request.
        topicsService.getDefaultTopics(environmentManager.getDefaultTopicsUrl())
    }

    suspend fun getSearchTopics(
        searchTerm: String,
        sort: String,
        bucket_size: Int,
        size: Int,
        max_words: Int,
        threshold: Float
    ) = safeApiCall {
        // The search URL comes first, then the query values in declared order, all forwarded
        // unchanged.
        topicsService.getSearchTopics(
            environmentManager.getSearchTopicsUrl(),
            searchTerm,
            sort,
            bucket_size,
            size,
            max_words,
            threshold
        )
    }
}
