package app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * Keys of the values kept in the settings DataStore.
 */
object SettingsKeys {
    fun consentKey(): Preferences.Key<Boolean> = booleanPreferencesKey("consent")
}
