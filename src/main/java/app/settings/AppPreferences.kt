/*
 * Key-value storage for values held on the device: string get, put and remove by key, plus typed
 * accessors for the two alert permissions, the permission-dialog flag, a UUID and the enabled
 * topics.
 */
package app.settings

/**
 * Values kept on the device in encrypted preferences (SecurePreferences).
 */
interface AppPreferences {
    fun remove(key: String)

    fun getString(key: String): String?

    fun putString(key: String, data: String)

    fun getStocksAlertsPermission(): Int

    fun getArticlesAlertsPermission(): Int

    fun isPermissionDialogShown(): Boolean

    fun getUuid(): String?

    fun setPermissionDialogShown(value: Boolean)

    fun setArticlesAlertsPermission(value: Int)

    fun getEnabledTopics(): Set<String?>?

    fun setStocksAlertsPermission(value: Int)

    fun setUuid(uuid: String)
}
