/*
 * Loads the home navigation sections from the configured front-sections URL as a cold Flow that
 * emits one Result. A successful response with a body is mapped to sections; anything else becomes
 * a Failure with the response code and message.
 */
package app.home2

import app.environment.AppSettings
import app.homefeed.HomeSectionMapper
import app.util.AppLogger
import com.telravex.android.data.service.home.HomeSectionsService
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.HttpUrl.Companion.toHttpUrl

class HomeSectionsRepository(
    private val service: HomeSectionsService,
    private val mapper: HomeSectionMapper,
    private val environmentManager: AppSettings,
) : FlowSource {

    override fun getFlow(): Flow<Result<Any>> {
        return flow {
            try {
                val baseUrl = environmentManager
                    .getFrontSectionsUrl()
                    .toHttpUrl()
                    .toString()
                val endpoint = "${baseUrl}app-navigation-menu/v2/?outputType=json"
                val response = service.getHomeSections(endpoint)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    emit(Result.Success(mapper.toHomeSections(body)))
                } else {
                    emit(Result.Failure(response.code(), response.message()))
                }
            } catch (exception: Exception) {
                AppLogger.e(exception)
                // Rethrowing after logging lets the outer catch turn the exception into a Failure.
                throw exception
            }
        }.catch { emit(Result.Failure(cause = it)) }
    }
}
