/*
 * Loads a named config file from the service and emits a single success or failure result.
 */
package config

import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.flow
import app.util.AppLogger

internal class ConfigFileRepositoryImpl(private val service: ConfigFileServices) : ConfigFetcher {

    override suspend fun fetchConfig(fileName: String) = flow {
        try {
            val response = service.getConfigFile(fileName)
            // A success status with a null body counts as a failure and carries the response code
            // and message.
            if (response.isSuccessful && response.body() != null) {
                emit(Result.Success(response.body()))
            } else {
                emit(Result.Failure(response.code(), response.message()))
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            throw e
        }
    }
}
