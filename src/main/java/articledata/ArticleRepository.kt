package articledata

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * Loads an article from the content service, in the tablet layout when isTablet is set.
 */
interface ArticleRepository {
    fun getArticle(isTablet: Boolean, url: String): Flow<Result<ArticleModel>>
}
