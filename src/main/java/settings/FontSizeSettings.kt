package settings

/**
 * The reading settings (theme mode state, font scale, system font setting) kept in the preferences.
 */
interface FontSizeSettings {
    fun setThemeMode(themeMode: String)

    fun getFontScale(): Float

    fun setFontScale(scale: Float)

    fun isFirstInstall(): Boolean

    fun getThemeMode(): String

    fun isSystemFontEnabled(): Boolean

    fun setSystemFontEnabled(isEnabled: Boolean)
}
