/*
 * Builds a cold flow of article lists. Each result from the remote home news call goes through
 * SectionAdsCollector, which configures the section ads using the exposed ad config repository
 * before passing the list on.
 */
package ads

import app.home2.HomeNewsService2
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.Result
import data.ads.AdConfigRepository
import domain.repository.ArticleAdsSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ArticleAdsRepository(
    private val remoteDataSource: HomeNewsService2,
    internal val adsRepository: AdConfigRepository
): ArticleAdsSource {

    override fun getNews(modified: Long, filter: String, outputType: String, status: String?): Flow<Result<List<ArticleListItem>?>> {
        return flow {
            // The remote call starts only when the returned flow is collected. The collector emits
            // into this builder's scope, so results keep their order.
            remoteDataSource.getHomeNews(filter, outputType, status)
                .collect(SectionAdsCollector(this, this@ArticleAdsRepository))
        }
    }
}
