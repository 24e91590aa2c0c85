package app.ads

import app.settings.AppPreferences
import data.ads.PreferencesStore

/**
 * Every PreferencesStore call passes straight through to AppPreferences with no caching or
 * conversion, so reads and writes always see exactly what AppPreferences holds.
 */
class ForwardingDataSource(private val datasource: AppPreferences) : PreferencesStore {
    override fun getLaunchCount(): Int = datasource.launchCount

    override fun getSessionCount(): Int = datasource.sessionCount

    override fun isOptedOut(): Boolean = datasource.isOptedOut

    override fun getToken(): String? = datasource.token

    override fun setNotificationsEnabled(enabled: Boolean) = datasource.setNotificationsEnabled(enabled)

    override fun setLaunchCount(count: Int) = datasource.setLaunchCount(count)

    override fun getString(key: String): String? = datasource.getString(key)

    override fun putString(key: String, data: String) = datasource.putString(key, data)

    override fun getKeys(): Set<String> = datasource.getKeys()

    override fun setSessionCount(count: Int) = datasource.setSessionCount(count)

    override fun setToken(uuid: String) = datasource.setToken(uuid)

    override fun remove(key: String) = datasource.remove(key)
}
