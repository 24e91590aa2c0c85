package settings

/**
 * The reading settings (theme mode state, font scale, bold text) kept in the preferences.
 */
interface FontSizeSettings {
    fun saveState(state: String)

    fun getFontScale(): Float

    fun setFontScale(scale: Float)

    fun isDarkMode(): Boolean

    fun getFontFamily(): String

    fun isBoldText(): Boolean

    fun setBoldText(isEnabled: Boolean)
}
