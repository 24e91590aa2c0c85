/*
 * Checks CachedSettingsStore over a font-size repository and a real SharedPreferences file. A new
 * store is built for most reads, to show that values survive in the preferences and not only in
 * one store's memory.
 */
package app.prefs.cache

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs.storage.PreferencesSettingsStore
import app.settings2.FontSizeSettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CachedSettingsStoreTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = context.getSharedPreferences("settings-test", Context.MODE_PRIVATE)

    private fun store() = CachedSettingsStore(FontSizeSettingsRepository(PreferencesSettingsStore(context, preferences)))

    @Test
    fun `the font scale is kept in the preferences, but the system font setting reports 1`() {
        val settings = store()
        assertTrue(settings.isNotificationsEnabled) // the system font setting is on until turned off

        settings.fontScale = 1.3f
        // While the system font setting is on, the 1.3 that was set is not reported; the store
        // reads 1 instead.
        assertEquals(1f, settings.fontScale)

        settings.setSystemFontEnabled(false)
        // Once the system font setting is off, a new store reads 1.3 from the preferences.
        // isNotificationsEnabled and isCompactMode then read false from fresh stores too.
        assertEquals(1.3f, store().fontScale)
        assertFalse(store().isNotificationsEnabled)
        assertFalse(store().isCompactMode)
    }

    @Test
    fun `the theme mode defaults to System and is read back after a restart`() {
        assertEquals("System", store().themeMode)

        store().themeMode = "Dark"

        assertEquals("Dark", store().themeMode)
        // The value lands under theme_mode_state_key as the plain string.
        assertEquals("Dark", preferences.getString("theme_mode_state_key", null))
    }
}
