/*
 * Requests recommendations from RecommendedRepository with the JWT and visitor details, adding a
 * flag that is true only when ConfigRepository reports a LARGE screen size, read again on each
 * call.
 */
package app.barchart

import com.telravex.android.domain.model.config.ScreenSize
import recommended.RecommendedRepository
import app.repository.ConfigRepository

class ScreenAwareVisitorRepository(
    private val repository: RecommendedRepository,
    private val configRepository: ConfigRepository,
) : VisitorRepository {

    override fun getRecommendations(barchartJwt: String?, visitorId: String, visitorType: String) =
        repository.observeRecommendations(barchartJwt, visitorId, visitorType, configRepository.getScreenSize() == ScreenSize.LARGE)
}
