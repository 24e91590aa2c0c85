package app.barchart

import kotlinx.coroutines.flow.Flow

/**
 * Company and market news: CompanyNewsRepositoryImpl implements the first two members; the
 * ViewModels of part 07 also call getMarketNews, getNewsFromUrl and getSectionNews (not declared yet).
 */
interface CompanyNewsRepository {
    suspend fun getMergedCompanyNews(componentName: String?): Flow<Any?>
    suspend fun getTopAppCompanyNews(componentName: String?): Any?
}
