package config

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

/**
 * Fetches the configuration file at the given address.
 */
interface ConfigFetcher {
    suspend fun fetchConfig(fileName: String): Flow<Result<ResponseBody?>>
}
