package domain.repository

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * A section front's articles with their section ads set up: ads.ArticleAdsRepository implements it,
 * app.sections.HomeAdRepository reads it.
 */
interface ArticleAdsSource {
    fun getNews(modified: Long, filter: String, outputType: String, status: String?): Flow<Result<List<ArticleListItem>?>>
}
