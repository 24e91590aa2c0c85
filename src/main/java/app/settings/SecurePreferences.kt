/*
 * Stores key-value settings in an encrypted SharedPreferences file, covering the device UUID, the
 * alert permission levels, whether the permission dialog was shown, and the enabled topics. Typed
 * getters and setters wrap generic string, int, boolean and set accessors on that one file.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences

class SecurePreferences(context: Context) : AppPreferences {

    /**
     * Keys are encrypted with AES256-SIV and values with AES256-GCM. In this create overload the
     * second argument is the master key alias; the same string is also used as the preference key
     * for the UUID.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        "SecuredLocalPreferences",
        "SecuredUUIDKey",
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override fun remove(key: String) {
        // The edit block applies its change asynchronously, since commit is not requested.
        prefs.edit {
            remove(key)
        }
    }

    override fun getString(key: String): String? {
        // Returns null when the key is absent.
        return prefs.getString(key, null)
    }

    override fun putString(key: String, data: String) {
        prefs.edit {
            putString(key, data)
        }
    }

    fun getStringSet(key: String?): Set<String?>? {
        return prefs.getStringSet(key, null)
    }

    fun getIntValue(key: String?): Int {
        // Returns 0 when the key has never been written, so an unset permission reads as 0.
        return prefs.getInt(key, 0)
    }

    fun putInt(key: String?, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }

    override fun getStocksAlertsPermission(): Int {
        return getIntValue("StocksAlertsPermission")
    }

    override fun getArticlesAlertsPermission(): Int {
        return getIntValue("ArticlesAlertsPermission")
    }

    override fun isPermissionDialogShown(): Boolean {
        // Reads true when nothing has been stored yet.
        return prefs.getBoolean("PermissionDialog", true)
    }

    override fun getUuid(): String? {
        return getString("SecuredUUIDKey")
    }

    override fun setPermissionDialogShown(value: Boolean) {
        prefs.edit {
            putBoolean("PermissionDialog", value)
        }
    }

    override fun setArticlesAlertsPermission(value: Int) {
        putInt("ArticlesAlertsPermission", value)
    }

    override fun getEnabledTopics(): Set<String?>? {
        return getStringSet("enabled_topics")
    }

    override fun setStocksAlertsPermission(value: Int) {
        putInt("StocksAlertsPermission", value)
    }

    override fun setUuid(uuid: String) {
        putString("SecuredUUIDKey", uuid)
    }
}
