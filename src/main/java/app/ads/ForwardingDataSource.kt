/*
 * Adapts AppPreferences to PreferencesStore by pure delegation. Launch count is stored through the
 * stocks alerts permission accessors, session count through the articles alerts permission ones,
 * the notifications flag through the permission dialog flag and the device id through the uuid,
 * while string keys pass through unchanged.
 */
package app.ads

import app.settings.AppPreferences
import data.ads.PreferencesStore

class ForwardingDataSource(private val datasource: AppPreferences) : PreferencesStore {
    override fun getLaunchCount(): Int = datasource.getStocksAlertsPermission()

    override fun getSessionCount(): Int = datasource.getArticlesAlertsPermission()

    override fun isNotificationsEnabled(): Boolean = datasource.isPermissionDialogShown()

    override fun getDeviceId(): String? = datasource.getUuid()

    override fun setNotificationsEnabled(enabled: Boolean) = datasource.setPermissionDialogShown(enabled)

    override fun setLaunchCount(count: Int) = datasource.setStocksAlertsPermission(count)

    override fun getString(key: String): String? = datasource.getString(key)

    override fun putString(key: String, data: String) = datasource.putString(key, data)

    /**
     * A null topic set from preferences comes back as an empty set.
     */
    override fun getEnabledTopics(): Set<String?> = datasource.getEnabledTopics().orEmpty()

    override fun setSessionCount(count: Int) = datasource.setArticlesAlertsPermission(count)

    override fun setDeviceId(deviceId: String) = datasource.setUuid(deviceId)

    override fun remove(key: String) = datasource.remove(key)
}
