/*
 * Stores theme mode, the system-font flag and font scale in the given SharedPreferences under
 * fixed keys. A missing key falls back to "System", true and 1.0. Writes use the KTX edit helper,
 * which applies them asynchronously by default. First-install detection combines a stored one-shot
 * flag with the package's install and update times.
 */
package app.prefs.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.util.AppLogger

/*
 * Settings stored in SharedPreferences.
 */
class PreferencesSettingsStore(private val context: Context, private val preferences: SharedPreferences) : PrefsStore {

    /**
     * getString returns a nullable type, so the elvis operator repeats the same default.
     */
    override fun getThemeMode(): String = preferences.getString(THEME_MODE_STATE_KEY, "System") ?: "System"

    override fun setThemeMode(themeMode: String) = preferences.edit { putString(THEME_MODE_STATE_KEY, themeMode) }

    override fun isSystemFontEnabled(): Boolean = preferences.getBoolean(SYSTEM_FONT_STATE, true)

    override fun setSystemFontEnabled(enabled: Boolean) = preferences.edit { putBoolean(SYSTEM_FONT_STATE, enabled) }

    override fun getFontScale(): Float = preferences.getFloat(FONT_SCALE, 1.0F)

    override fun setFontScale(scale: Float) = preferences.edit { putFloat(FONT_SCALE, scale) }

    // True only on the first check after a fresh install (not after an update).
    override fun isFirstInstall(): Boolean {
        val isFirstInstall = preferences.getBoolean(IS_FIRST_INSTALL, true)
        // The flag is cleared on the first call whatever the timestamp check finds, so every later
        // call returns false.
        if (isFirstInstall) preferences.edit { putBoolean(IS_FIRST_INSTALL, false) }
        val isFreshInstall = try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Equal times mean the package has not been updated since install; after an update
            // lastUpdateTime is later, so this is false.
            pInfo.firstInstallTime == pInfo.lastUpdateTime
        } catch (e: Exception) {
            AppLogger.e(e)
            // If package info can't be read, the stored flag alone decides the result.
            true
        }
        return isFirstInstall && isFreshInstall
    }

    private companion object {
        const val THEME_MODE_STATE_KEY = "theme_mode_state_key"
        const val SYSTEM_FONT_STATE = "system_font_state"
        const val FONT_SCALE = "font_factor"
        const val IS_FIRST_INSTALL = "is_first_install"
    }
}
