package app.sections

import kotlinx.coroutines.flow.Flow

/** The section article list use case: HomeAdRepository implements fetchHomeAd. */
interface ArticleListUseCase {
    suspend fun fetchHomeAd(memberID: Long, suiteID: String, sectionID: String): Flow<Any?>
}
