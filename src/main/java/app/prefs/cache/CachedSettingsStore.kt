package app.prefs.cache

import settings.FontSizeSettings

class CachedSettingsStore(private val repository: FontSizeSettings) : PrefsAccessor {

    private var cachedThemeMode: String? = null

    override fun getUserName(): String {
        // An empty cached value also counts as missing, so an empty name is re-read on each call.
        if (cachedThemeMode?.isEmpty() != false) cachedThemeMode = repository.getThemeMode() // Reloads from the repository when nothing is cached
        return cachedThemeMode ?: repository.getThemeMode()
    }

    override fun setUserName(state: String) {
        // Written to the repository first; if that throws, the cache keeps its old value.
        repository.setThemeMode(state)
        cachedThemeMode = state
    }

    /**
     * These settings are not cached and always go to the repository.
     */
    override fun setSyncEnabled(z: Boolean) = repository.setSystemFontEnabled(z)
    override fun isCompactMode(): Boolean = repository.isSystemFontEnabled()
    override fun isNotificationsEnabled(): Boolean = repository.isSystemFontEnabled()
    override fun getFontScale(): Float = repository.getFontScale()
    override fun setFontScale(f: Float) = repository.setFontScale(f)
}
