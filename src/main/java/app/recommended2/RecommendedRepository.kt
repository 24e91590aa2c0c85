package app.recommended2

import app.environment.IAppSettings
import app.mapping.RecommendedMapper
import app.util.AppLogger
import articles.mapSuccess
import articles.safeApiCall
import com.telravex.android.data.model.recommended.RecommendedRequestModel
import com.telravex.android.data.model.recommended.RecommendedSubRequestModel
import com.telravex.android.data.service.recommended.RecommendedService
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.flow

class RecommendedRepository(
    private val service: RecommendedService,
    private val environmentManager: IAppSettings,
) {

    @Suppress("unused")
    suspend fun fetchRecommended(
        path: String?,
        visitorId: String?,
        platform: String? = "app",
        isStubbed: Boolean = false,
        subRequest: List<RecommendedSubRequestModel?>?,
    ): Result<List<SectionItem>> {
        // The call is wrapped by safeApiCall, and mapSuccess turns the service response into
        // section items.
        return safeApiCall {
            service.getRecommendedList(
                environmentManager.getRecommendedUrl(),
                RecommendedRequestModel(
                    section = path,
                    userId = visitorId,
                    platform = platform,
                    isStubbed = isStubbed,
                    subRequest = subRequest
                )
            )
        }.mapSuccess {
            RecommendedMapper.toSectionModels(it)
        }
    }

    /**
     * This is a cold flow, so each collection sends a new request and emits exactly one Result.
     */
    fun observeRecommended(
        path: String?,
        visitorId: String,
        visitorType: String,
    ) = flow {
        try {
            val requestAllNews: RecommendedRequestModel =
                RecommendedRequestModel(
                    path,
                    visitorId,
                    subRequest = listOf(RecommendedSubRequestModel(visitorType = visitorType))
                )
            val response = service.getRecommendedList(environmentManager.getRecommendedUrl(), requestAllNews)
            // A non-successful HTTP response emits the same offline message as a thrown exception.
            if (response.isSuccessful) {
                // body() can be null even on success, and it is passed to the mapper as is.
                emit(Result.Success(RecommendedMapper.toSectionModels(response.body())))
            } else {
                emit(
                    Result.Failure<List<SectionItem>>(
                        message = "Please go online to view news stories.",
                        exception = IllegalStateException()
                    )
                )
            }
        } catch (exception: Exception) {
            // Errors are logged and emitted as a Failure, so collectors receive a result instead
            // of an exception.
            AppLogger.e(exception)
            emit(
                Result.Failure<List<SectionItem>>(
                    message = "Please go online to view news stories.",
                    exception = exception.cause
                )
            )
        }
    }
}
