/*
 * Stores font scale, system font and theme settings in PrefsStore and mirrors the font settings
 * into a private state flow. The flow is seeded from storage at construction, and each font setter
 * writes storage first, then rebuilds the model by reading it back. Theme mode and first-install
 * status go to storage directly without touching the flow.
 */
package app.settings2

import app.prefs.storage.PrefsStore
import com.telravex.android.domain.model.setting.FontSizeSettingModel
import kotlinx.coroutines.flow.MutableStateFlow
import settings.FontSizeSettings

class FontSizeSettingsRepository(
    private val localDataSource: PrefsStore
) : FontSizeSettings {
    /**
     * This default model is replaced in init, so it holds only while the object is being built.
     */
    private val _settings = MutableStateFlow(FontSizeSettingModel())

    init {
        _settings.value = FontSizeSettingModel(
            isSystemFontSettingEnable = localDataSource.isSystemFontEnabled,
            fontFactor = localDataSource.fontScale
        )
    }

    /**
     * Writes the same stored field that getThemeMode reads back.
     */
    override fun setThemeMode(themeMode: String) {
        localDataSource.themeMode = themeMode
    }

    override fun getFontScale(): Float {
        // While the system font setting is on, the scale is always reported as 1f; the stored
        // scale is kept and returns once it is off.
        return if (isSystemFontEnabled()) {
            1f
        } else {
            localDataSource.fontScale
        }
    }

    override fun setFontScale(scale: Float) {
        localDataSource.fontScale = scale
        // Rebuilt from storage rather than from the argument, so the model holds whatever value
        // the store actually kept.
        _settings.value = FontSizeSettingModel(
            isSystemFontSettingEnable = localDataSource.isSystemFontEnabled,
            fontFactor = localDataSource.fontScale
        )
    }

    override fun isFirstInstall(): Boolean {
        return localDataSource.isFirstInstall
    }

    override fun getThemeMode(): String {
        return localDataSource.themeMode
    }

    override fun isSystemFontEnabled(): Boolean {
        return localDataSource.isSystemFontEnabled
    }


    override fun setSystemFontEnabled(isEnabled: Boolean) {
        localDataSource.setSystemFontEnabled(isEnabled)
        _settings.value = FontSizeSettingModel(
            isSystemFontSettingEnable = localDataSource.isSystemFontEnabled,
            fontFactor = localDataSource.fontScale
        )
    }

}
