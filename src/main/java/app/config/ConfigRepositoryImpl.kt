/*
 * Keeps app configuration by pairing a local store with a remote fetcher, where remote responses
 * are written to a JSON file and read back, so emitted values come from the stored file. The two
 * observe methods return cold flows that fetch, retry, store and emit. getConfigModel picks the
 * remote or built-in model by the cached mode. Both models are cached in fields after their first
 * non-null load. The screen, status and initialized values are plain in-memory state.
 */
package app.config

import app.repository.ConfigRepository
import app.util.AppLogger
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.config.ScreenSize
import config.ConfigFetcher
import config.ConfigRepository as LocalConfigRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody

class ConfigRepositoryImpl(
    private val localSource: LocalConfigRepository,
    private val remoteSource: ConfigFetcher
) : ConfigRepository {

    private var remoteConfig: NewConfigModel? = null
    private var builtInConfig: NewConfigModel? = null

    private var initialized: Boolean = false
    /**
     * Read once at construction; getConfigModel uses this copy, so a mode changed in localSource
     * elsewhere is seen only after getConfigMode or setConfigMode runs.
     */
    private var configMode: ConfigMode = localSource.getConfigMode()
    private var screenSize: ScreenSize = ScreenSize.NORMAL
    private var screenOrientation: ScreenOrientation = ScreenOrientation.PORTRAIT
    private var statusMessage: String = ""

    override fun isInitialized() = initialized

    override fun setInitialized(value: Boolean) {
        initialized = value
    }

    override fun getStatusMessage() = statusMessage

    override fun setStatusMessage(message: String) {
        statusMessage = message
    }

    override fun getScreenSize() = screenSize

    override fun setScreenSize(size: ScreenSize) {
        screenSize = size
    }

    override fun setScreenOrientation(orientation: ScreenOrientation) {
        screenOrientation = orientation
    }

    /**
     * Re-reads the stored mode and refreshes the cached field as a side effect.
     */
    override fun getConfigMode() = localSource.getConfigMode().also {
        configMode = it
    }

    override fun setConfigMode(selected: ConfigMode) {
        configMode = selected
        localSource.setConfigMode(selected)
    }

    override fun getLocalString(index: Int): String {
        return localSource.getConfigName(index).orEmpty()
    }

    /**
     * Both this and fetchAdsModel read config.json through the local store and yield null when
     * fetchConfig returns null.
     */
    override suspend fun fetchPushTopicsModel() =
        localSource.fetchConfig("config.json")?.pushTopicsModel

    override suspend fun fetchAdsModel() =
        localSource.fetchConfig("config.json")?.adsModel

    /**
     * A failing fetch is retried up to three more times, one second apart, while the cause is an
     * Exception. After that, catch only logs, so the flow completes without emitting.
     */
    override fun observeConfigFlow(configUrl: String): Flow<Result<ConfigTgamModel?>> = flow {
        remoteSource.fetchConfig(configUrl)
            .retry(3) { cause ->
                AppLogger.log(TAG, "retrying...")
                delay(1000)
                cause is Exception
            }
            .catch { cause ->
                AppLogger.logError(TAG, cause.toString())
            }
            .collect { result ->
                AppLogger.log(TAG, "result $result")

                when (result) {
                    is Result.Success -> {
                        // The body is stored as config.json first, so the emitted value is the
                        // freshly stored config read back through fetchConfig.
                        localSource.parseConfig(result.value!!, "config.json")
                        emit(Result.Success(localSource.fetchConfig("config.json")))
                    }

                    is Result.Failure -> {
                        // On failure the previously stored config.json is still emitted, wrapped
                        // as a Success.
                        emit(Result.Success(localSource.fetchConfig("config.json")))
                    }

                    else -> { }
                }
            }
    }

    override fun observeRemoteConfigFlow(configUrl: String): Flow<NewConfigModel?> = flow {
        remoteSource.fetchConfig(configUrl)
            .retry(3) { cause ->
                delay(1000)
                // Retry on Exception
                cause is Exception
            }
            .catch { cause ->
                AppLogger.logError(TAG_NEW, cause.toString())
            }
            .collect { result ->
                if (result is Result.Success) {
                    result.value?.let { body: ResponseBody ->
                        localSource.parseConfig(
                            rawData = body,
                            fileNameToStore = REMOTE_CONFIG_FILE_NAME
                        )
                    }
                }

                // Runs for every result, not only success, so a failed or empty fetch emits
                // whatever remote_config.json already holds. The field cache is updated either
                // way.
                remoteConfig = localSource.loadConfig(REMOTE_CONFIG_FILE_NAME)
                emit(remoteConfig)
            }
    }

    override fun getConfigModel(index: Int): NewConfigModel? {
        AppLogger.log(TAG_ISSUE, "config mode: $configMode")
        // Any mode other than REMOTE or BUILT_IN falls back to the remote model first, then the
        // built-in one if remote is null.
        return when (configMode) {
            ConfigMode.REMOTE -> getRemoteConfig()
            ConfigMode.BUILT_IN -> getBuiltInConfig(index)
            else -> getRemoteConfig() ?: getBuiltInConfig(index)
        }
    }

    private fun getBuiltInConfig(index: Int): NewConfigModel? {
        // Cached after the first non-null load, so index matters only until then. For example,
        // once a call with index 0 succeeds, a later call with index 1 still returns the index-0
        // model.
        if (builtInConfig == null)
            builtInConfig = localSource.getConfigModel(index)

        return builtInConfig
    }

    private fun getRemoteConfig(): NewConfigModel? {
        if (remoteConfig == null)
            // runBlocking blocks the calling thread until the suspend load finishes. A null result
            // leaves the cache empty, so the next call tries again.
            remoteConfig = runBlocking { localSource.loadConfig(REMOTE_CONFIG_FILE_NAME) }

        return remoteConfig
    }

    companion object {
        private const val TAG = "ConfigFileRepositoryImpl"
        private const val TAG_NEW = "APPS-785"
        private const val TAG_ISSUE = "REMOTE_CONFIG_ISSUE"
        private const val REMOTE_CONFIG_FILE_NAME = "remote_config.json"
    }
}
