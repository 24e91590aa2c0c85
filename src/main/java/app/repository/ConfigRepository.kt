package app.repository

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.config.AdsModel
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.NewConfigModel
import com.telravex.android.domain.model.config.PushTopicModel
import com.telravex.android.domain.model.config.ScreenOrientation
import com.telravex.android.domain.model.config.ScreenSize
import kotlinx.coroutines.flow.Flow

/**
 * The app's configuration: the remote config (downloaded, else the built-in one given by its raw
 * resource id), the config file, the config mode and the screen it is read for.
 */
interface ConfigRepository {
    fun isInitialized(): Boolean
    fun setInitialized(value: Boolean)
    fun getStatusMessage(): String
    fun setStatusMessage(message: String)
    fun getScreenSize(): ScreenSize
    fun setScreenSize(size: ScreenSize)
    fun setScreenOrientation(orientation: ScreenOrientation)
    fun getConfigMode(): ConfigMode
    fun setConfigMode(selected: ConfigMode)
    fun getLocalString(index: Int): String
    suspend fun fetchPushTopicsModel(): List<PushTopicModel>?
    suspend fun fetchAdsModel(): AdsModel?
    fun observeConfigFlow(configUrl: String): Flow<Result<ConfigTgamModel?>>
    fun observeRemoteConfigFlow(configUrl: String): Flow<NewConfigModel?>
    fun getConfigModel(index: Int): NewConfigModel?
}
