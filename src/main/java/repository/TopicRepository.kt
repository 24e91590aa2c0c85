package repository

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.domain.model.dalrabex.following.TopicSection

/**
 * The topics and authors a user follows (the following repository of the For You screens):
 * FollowingViewModel reads the followed articles, FollowAuthorsAndTopicsViewModel edits the list.
 */
interface TopicRepository {
    suspend fun fetchFollowingArticles(): Result<List<ArticleListItem>?>

    suspend fun loadDefaultTopics(): Result<List<TopicSection>?>

    suspend fun loadFollowedTopics(): Result<List<TopicModel>?>

    suspend fun searchTopics(query: String): Result<List<TopicModel>?>

    suspend fun followTopic(topic: TopicModel)

    suspend fun unfollowTopic(topic: TopicModel)

    suspend fun followAuthor(topic: TopicModel)

    suspend fun unfollowAuthor(topic: TopicModel)
}
