/*
 * Bridges a remote topics source and a local cache of followed topics, keyed by the current
 * session's user id. Search and default-topic loads map remote Success values into domain models
 * and pass Failure through unchanged. Follow and unfollow calls build a request body from the
 * topic and user id and send it remotely without returning anything. fetchFollowingArticles pages
 * through topic articles and then replaces the cached followed topics with the sections it
 * collected, and that cache is what loadFollowedTopics reads.
 */
package app.article2

import app.session2.SessionUseCase
import app.environment.AppSettings
import app.topics.FollowingTopicsRepository
import app.topics.TopicsRepository
import app.topics.mapping.toArticlesSections
import app.topics.mapping.toFollowRequestBody
import app.topics.mapping.toTopicEntity
import app.topics.mapping.toTopicModel
import app.topics.mapping.toTopicSection
import com.telravex.android.data.database.entity.FollowingTopicsEntity
import com.telravex.android.data.model.topics.TopicArticlesResponse
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.domain.model.dalrabex.following.TopicSection
import repository.TopicRepository

class TopicRepositoryImpl(private val remoteDataSource: TopicsRepository, private val localDataSource: FollowingTopicsRepository,
                          private val sessionUseCase: SessionUseCase, private val environmentManager : AppSettings
) : TopicRepository {

    override suspend fun searchTopics(keyword: String): Result<List<TopicModel>> {
        // Any result that is neither Success nor Failure is turned into a Failure carrying an
        // IllegalStateException.
        return when (val result = remoteDataSource.getSearchTopics(keyword, "all", 2, 5, 3, 0.1f)) {
            is Result.Success -> {
                with(result.value?.data) {
                    // Topic matches come first, then author matches; a null response or a null
                    // list adds nothing, so Success with null data gives an empty list.
                    Result.Success(
                        (this?.topics?.map { t -> t.topic.toTopicModel() }
                            ?: emptyList()) + (this?.authors?.map { a -> a.topic.toTopicModel() }
                            ?: emptyList())
                    )
                }
            }
            is Result.Failure -> result
            else -> Result.Failure(cause = IllegalStateException())
        }
    }

    override suspend fun followTopic(topicModel: TopicModel) {
        // The body ties the topic to the current session's user id; nothing from the remote call
        // is passed back to the caller.
        val body = topicModel.toFollowRequestBody(sessionUseCase.getUserSession().id)
        remoteDataSource.followTopic(body)
    }

    override suspend fun loadDefaultTopics(): Result<List<TopicSection>?> {
        return when (val result = remoteDataSource.getDefaultTopics()) {
            is Result.Success -> {
                // A null payload gives Success with an empty list, not null, even though the
                // return type allows null.
                result.value?.map { it.toTopicSection() }?.let { topics -> Result.Success(topics) }
                    ?: Result.Success(emptyList())
            }
            is Result.Failure -> result
            else -> Result.Failure(cause = IllegalStateException())
        }
    }

    override suspend fun followAuthor(topicModel: TopicModel) {
        val body = topicModel.toFollowRequestBody(sessionUseCase.getUserSession().id)
        remoteDataSource.followAuthor(body)
    }

    /**
     * This reads only the local cache, which fetchFollowingArticles fills; it is null when nothing is
     * stored for the user.
     */
    override suspend fun loadFollowedTopics(): Result<List<TopicModel>?> {
        return Result.Success(
            localDataSource.getFollowingTopics(sessionUseCase.getUserSession().id)
                ?.map { it.toTopicModel() }
        )
    }


    override suspend fun unfollowAuthor(topicModel: TopicModel) {
        val body = topicModel.toFollowRequestBody(sessionUseCase.getUserSession().id)
        remoteDataSource.unfollowAuthor(body)
    }

    override suspend fun unfollowTopic(topicModel: TopicModel) {
        val body = topicModel.toFollowRequestBody(sessionUseCase.getUserSession().id)
        remoteDataSource.unfollowTopic(body)
    }

    override suspend fun fetchFollowingArticles(): Result<List<ArticleListItem>?> {
        val userId = sessionUseCase.getUserSession().id
        // Keeps the last page's result after the loop so the failure check below can return it.
        var listResult: Result<TopicArticlesResponse?>?
        var requestPageId = 0
        val itemList = mutableListOf<ArticleListItem.ArticlesSectionModel<TopicModel>>()
        // The loop stops on a non-Success page, a total of 0, a null response or a nextIndex of
        // null or 0. For example, if the first page returns nextIndex 30 and the next returns 0,
        // requests start at 0, then 30, then the loop stops.
        while (true) {
            listResult = getTopicArticlesPage(requestPageId, userId)
            if (listResult is Result.Success) {
                val listResultValue = listResult.value
                // A null response also passes this check, since null is not 0; the elvis below
                // then breaks because nextIndex is null.
                if (listResultValue?.total != 0) {
                    listResultValue?.toArticlesSections(environmentManager.getWebsiteUrl())?.let {
                        itemList.addAll(
                            it
                        )
                    }
                    requestPageId =
                        listResultValue?.nextIndex ?: break
                    // A nextIndex of 0 marks the last page; without this check the loop would
                    // request the first page again.
                    if (listResultValue.nextIndex == 0) {
                        break
                    }
                } else {
                    break
                }
            } else {
                break
            }
        }
        // Failure is returned only when nothing was collected. Pages gathered before a failed page
        // are cached and returned as Success.
        if (itemList.isEmpty() && listResult is Result.Failure) {
            return listResult
        }
        // Deleting before inserting replaces the user's cache. An empty result, such as a first
        // page with total 0, still stores an entity with no topics.
        localDataSource.deleteFollowingTopic(userId)
        localDataSource.insertFollowingTopic(
            FollowingTopicsEntity(
                userId,
                itemList.map { it.section.toTopicEntity() })
        )
        return Result.Success(itemList)
    }

    suspend fun getTopicArticlesPage(startIndex: Int, userId: String): Result<TopicArticlesResponse?> {
        // Only the start index varies between pages; the other arguments are fixed.
        return remoteDataSource.getTopicArticles(5, 30, userId, startIndex, 30)
    }

}
