/*
 * Requests recommended sections from RecommendedService at the endpoint that AppSettings gives,
 * and maps the body with RecommendedMapper. fetchRecommended returns a Result through safeApiCall.
 * observeRecommended wraps a single request in a flow and turns every failure other than
 * cancellation into a Failure with a user-facing message.
 */
package app.recommended2

import app.environment.AppSettings
import app.mapping.RecommendedMapper
import app.util.AppLogger
import articles.mapSuccess
import articles.safeApiCall
import com.telravex.android.data.model.recommended.RecommendedRequestModel
import com.telravex.android.data.model.recommended.RecommendedSubRequestModel
import com.telravex.android.data.service.recommended.RecommendedService
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.dalrabex.RecommendedSectionModel
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.cancellation.CancellationException

class RecommendedRepository(
    private val service: RecommendedService,
    private val environmentManager: AppSettings,
) {

    @Suppress("unused")
    suspend fun fetchRecommended(
        path: String?,
        visitorId: String,
        platform: String = "app",
        isStubbed: Boolean = false,
        subRequest: List<RecommendedSubRequestModel>,
    ): Result<List<RecommendedSectionModel>> {
        return safeApiCall {
            service.getRecommendedList(
                environmentManager.getRecommended(),
                RecommendedRequestModel(
                    hashId = path,
                    visitorId = visitorId,
                    platform = platform,
                    subRequests = subRequest
                )
            )
        }.mapSuccess {
            RecommendedMapper.toSectionModels(it)
        }
    }

    fun observeRecommended(
        path: String?,
        visitorId: String,
        visitorType: String,
    ) = flow {
        val result: Result<List<RecommendedSectionModel>> = try {
            val requestAllNews: RecommendedRequestModel =
                RecommendedRequestModel(
                    path,
                    visitorId,
                    subRequests = listOf(RecommendedSubRequestModel(visitorType = visitorType, section = null))
                )
            val response = service.getRecommendedList(environmentManager.getRecommended(), requestAllNews)
            // A non-2xx HTTP response becomes a Failure with a bare IllegalStateException, since
            // no thrown exception exists to carry.
            if (response.isSuccessful) {
                Result.Success(RecommendedMapper.toSectionModels(response.body()))
            } else {
                Result.Failure(
                    msg = "Please go online to view news stories.",
                    cause = IllegalStateException()
                )
            }
        } catch (exception: CancellationException) {
            // Rethrown so that cancelling the collector stops the flow instead of being emitted as
            // an offline Failure.
            throw exception
        } catch (exception: Exception) {
            // Any other error is logged and then reported with the same message as an HTTP
            // failure.
            AppLogger.e(exception)
            Result.Failure(
                msg = "Please go online to view news stories.",
                cause = exception
            )
        }
        emit(result)
    }
}
