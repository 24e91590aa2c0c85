/*
 * Fetches the home news feed for one filter and exposes it as a cold Flow that emits a single
 * Result: the mapped feed on success, otherwise a Failure with the HTTP code and message.
 * Exceptions thrown while fetching or mapping become a Failure with no code.
 */
package app.home2

import app.homefeed.HomeNewsResponseMapper
import articles.isNotNullOrEmpty
import com.telravex.android.data.service.home.HomeNewsService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.home.SectionFront
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class HomeNewsRepository(
    private val service: HomeNewsService,
    private val mapper: HomeNewsResponseMapper,
) : HomeNewsService2 {

    override fun getHomeNews(
        filter: String,
        outputType: String,
        deviceType: String?,
    ): Flow<Result<Any>> = flow {
        // Embeds deviceType in the targeting parameter, e.g. "phone" gives
        // "...accelhomeaa1=phone"; a null or empty value sends no target.
        val audienceTarget =
            if (deviceType.isNotNullOrEmpty()) "tgam.audience.target.accelhomeaa1=$deviceType" else null
        val response = service.getHomeNews(audienceTarget, filter, outputType)
        if (response.isSuccessful) {
            val menuItem = SectionFront.from(filter)
            val mappedNewsFeed = mapper.map(response.body(), menuItem)
            emit(Result.Success(mappedNewsFeed))
        } else {
            emit(Result.Failure(response.code(), response.message()))
        }
    }.catch { emit(Result.Failure(null, it.message, it)) }
}
