package repository

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * Market news: a section's list, and a company's top story (kept once fetched).
 */
interface ArticleRepository {
    fun getArticlesFlow(section: String, slug: String?): Flow<Result<List<ArticleListItem>?>>

    suspend fun getTopAppCompanyNews(fileName: String?): Result<ArticleListItem.ArticleModel?>
}
