/*
 * The contract for site configuration: it holds the current config mode, gives per-site models and
 * names, and fetches, parses and loads config files by name.
 */
package config

import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.NewConfigModel

import okhttp3.ResponseBody

interface ConfigRepository {
    fun getConfigMode(): ConfigMode

    fun getConfigModel(siteId: Int): NewConfigModel?

    fun setConfigMode(configMode: ConfigMode)

    suspend fun parseConfig(rawData: ResponseBody, fileNameToStore: String)

    suspend fun fetchConfig(fileName: String): ConfigTgamModel?

    suspend fun loadConfig(fileName: String): NewConfigModel?

    fun getConfigName(siteId: Int): String?
}
