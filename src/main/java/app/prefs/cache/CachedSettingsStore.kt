package app.prefs.cache

import settings.FontSizeSettings

class CachedSettingsStore(private val repository: FontSizeSettings) : PrefsAccessor {

    private var cachedThemeMode: String? = null

    override fun getThemeMode(): String {
        // An empty cached value also counts as missing, so an empty theme mode is re-read on each call.
        if (cachedThemeMode?.isEmpty() != false) cachedThemeMode = repository.getThemeMode() // Reloads from the repository when nothing is cached
        return cachedThemeMode ?: repository.getThemeMode()
    }

    override fun setThemeMode(themeMode: String) {
        // Written to the repository first; if that throws, the cache keeps its old value.
        repository.setThemeMode(themeMode)
        cachedThemeMode = themeMode
    }

    /**
     * These settings are not cached and always go to the repository.
     */
    override fun setSystemFontEnabled(enabled: Boolean) = repository.setSystemFontEnabled(enabled)
    override fun isCompactMode(): Boolean = repository.isSystemFontEnabled()
    override fun isNotificationsEnabled(): Boolean = repository.isSystemFontEnabled()
    override fun isFirstInstall(): Boolean = repository.isFirstInstall()
    override fun getFontScale(): Float = repository.getFontScale()
    override fun setFontScale(scale: Float) = repository.setFontScale(scale)
}
