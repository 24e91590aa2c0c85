package domain.topics

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * A topic page's articles (the topic's section front) and the top articles of a fixed set of topics
 * (topics.TopicsRepositoryImpl).
 */
interface TopicsRepository {
    fun getSectionArticles(sectionPath: String, outputType: String): Flow<Result<List<ArticleListItem>>>

    suspend fun getTopArticles(): Result<List<ArticleListItem>>
}
