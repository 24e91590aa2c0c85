package article

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * Retrieves the article at the given URL.
 */
interface ArticleFetcher {
    suspend fun getArticle(url: String): Flow<Result<ArticleModel>>
}
