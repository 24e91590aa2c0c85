/*
 * Builds the home news and ad flow for a member, suite and section, deciding whether to pass an
 * A/B test allocation to the news source. Only a NORMAL screen size together with suite "canada"
 * fetches the session cookie and the allocation for the key "accel_home_aa1"; every other case
 * passes null. The returned flow runs its upstream on the dispatcher, IO by default, and drops
 * consecutive equal emissions.
 */
package app.sections

import com.telravex.android.domain.model.config.ScreenSize
import app.repository.ConfigRepository
import data.ads.AbTestRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import data.session.SessionRepository
import domain.repository.ArticleAdsSource
import kotlinx.coroutines.flow.distinctUntilChanged

class HomeAdRepository(
    private val abTestingRepository: AbTestRepository,
    private val configFileRepository: ConfigRepository,
    private val homeNewsRepository: ArticleAdsSource,
    private val sessionRepository: SessionRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ArticleListUseCase {

    override suspend fun fetchHomeAd(
        memberID: Long,
        suiteID: String,
        sectionID: String
    ): Flow<Any?> {
        // Only normal-size screens in the "canada" suite load the A/B test allocation
        val displayAd = if (configFileRepository.getScreenSize() == ScreenSize.NORMAL &&
            suiteID == "canada"
        ) {
            // A null cookie is turned into a non-null token with orEmpty before loadAllocation.
            val token = sessionRepository.fetchSessionCookie().orEmpty()
            val response = abTestingRepository.loadAllocation(token, "accel_home_aa1")
            homeNewsRepository.getNews(memberID, suiteID, sectionID, response)
        } else {
            homeNewsRepository.getNews(memberID, suiteID, sectionID, null)
        }
        // flowOn shifts only the upstream news flow, and distinctUntilChanged then filters repeats
        // on the collector's side.
        return displayAd.flowOn(dispatcher).distinctUntilChanged()
    }
}
