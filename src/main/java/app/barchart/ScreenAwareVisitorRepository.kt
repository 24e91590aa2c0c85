package app.barchart

import com.telravex.android.domain.model.config.ScreenSize
import app.article.RecommendedRepository
import app.config.ConfigRepository

class ScreenAwareVisitorRepository(
    private val repository: RecommendedRepository,
    private val configRepository: ConfigRepository,
) : VisitorRepository {

    /**
     * Screen size is read on every call, so a config change applies to the next request. Only
     * LARGE passes true.
     */
    override fun getRecommendations(barchartJwt: String?, visitorId: String, visitorType: String) =
        repository.fetchRecommendations(barchartJwt, visitorId, visitorType, configRepository.getScreenSize() == ScreenSize.LARGE)
}
