package feed

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The For You "fun" sections (puzzles, news quizzes, horoscopes) as article-list items;
 * app/article2's FeedRepository builds them from the home news, puzzles and ad config sources.
 */
interface FeedDataSource {
    fun getLocalPuzzles(): Flow<Result<List<ArticleListItem>>>

    fun getQuizzes(outputType: String): Flow<Result<List<ArticleListItem>>>

    fun getHoroscopes(outputType: String): Flow<Result<List<ArticleListItem>>>
}
