package com.telravex.android.data.datasource.configFile

import android.content.Context
import app.settings.AppPreferences
import com.google.gson.Gson
import com.telravex.android.domain.model.config.ConfigMode
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.NewConfigModel
import config.ConfigRepository
import configmapper.ConfigMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File

/**
 * The config files on the device: downloaded ones are stored under their name in the app's files
 * folder, built-in ones are raw resources looked up by id. The config mode is kept in preferences.
 */
class ConfigFileLocalDataSourceImpl(
    private val context: Context,
    private val mapper: ConfigMapper,
    private val preferences: AppPreferences
) : ConfigRepository {

    override fun getConfigMode(): ConfigMode = when (preferences.getString(CONFIG_MODE_PREF)) {
        ConfigMode.REMOTE.title -> ConfigMode.REMOTE
        ConfigMode.BUILT_IN.title -> ConfigMode.BUILT_IN
        else -> ConfigMode.NORMAL
    }

    override fun setConfigMode(configMode: ConfigMode) {
        preferences.putString(CONFIG_MODE_PREF, configMode.title)
    }

    override fun getConfigModel(siteId: Int): NewConfigModel? =
        getConfigName(siteId)?.let { Gson().fromJson(it, NewConfigModel::class.java) }

    override fun getConfigName(siteId: Int): String? =
        runCatching { context.resources.openRawResource(siteId).bufferedReader().use { it.readText() } }.getOrNull()

    override suspend fun parseConfig(rawData: ResponseBody, fileNameToStore: String) = withContext(Dispatchers.IO) {
        rawData.byteStream().use { input -> File(context.filesDir, fileNameToStore).outputStream().use { input.copyTo(it) } }
        Unit
    }

    override suspend fun fetchConfig(fileName: String): ConfigTgamModel? = readFile(fileName)?.let { mapper.jsonToDomain(it) }

    override suspend fun loadConfig(fileName: String): NewConfigModel? =
        readFile(fileName)?.let { Gson().fromJson(it, NewConfigModel::class.java) }

    private suspend fun readFile(name: String): String? = withContext(Dispatchers.IO) {
        File(context.filesDir, name).takeIf { it.exists() }?.readText()
    }

    private companion object {
        const val CONFIG_MODE_PREF = "CONFIG_MODE_PREF"
    }
}
