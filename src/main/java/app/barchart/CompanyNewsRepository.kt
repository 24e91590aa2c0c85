package app.barchart

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * Company and market news: CompanyNewsRepositoryImpl implements the first two members; the
 * watchlists ViewModel calls getMarketNews (getNewsFromUrl and getSectionNews of
 * CompanyPageViewModel are not declared yet).
 */
interface CompanyNewsRepository {
    suspend fun getMergedCompanyNews(componentName: String?): Flow<Any?>
    suspend fun getTopAppCompanyNews(componentName: String?): Any?
    fun getMarketNews(location: String): Flow<Result<List<*>?>>
}
