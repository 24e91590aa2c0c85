package newsfeed

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The market news of a section, and the top story of a company.
 */
interface ArticleRemoteSource {
    fun getSectionNews(section: String, subSection: String?): Flow<Result<List<ArticleListItem>?>>

    suspend fun getTopAppCompanyNews(symbol: String?): Result<ArticleListItem.ArticleModel?>
}
