/*
 * Persists the night mode flag in the default shared preferences, which are exposed so that
 * NightModeManager can listen for changes to the same key.
 */
package com.evrerel.flagship.features.nightmode

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Keeps the night mode setting in the default shared preferences under PREF_ENABLE_NIGHT_MODE.
 */
class DefaultNightModeStorage(context: Context) : NightModeStorage {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * An unset key reads as off; writes use apply, which saves in the background.
     */
    var isNightModeEnabled: Boolean
        get() = preferences.getBoolean(DefaultNightModeStorageKt.PREF_ENABLE_NIGHT_MODE, false)
        set(value) = preferences.edit().putBoolean(DefaultNightModeStorageKt.PREF_ENABLE_NIGHT_MODE, value).apply()
}
