package app.settings2

import app.prefs.storage.PrefsStore
import com.telravex.android.domain.model.setting.FontSizeSettingModel
import kotlinx.coroutines.flow.MutableStateFlow
import settings.FontSizeSettings

class FontSizeSettingsRepository(
    private val localDataSource: PrefsStore
) : FontSizeSettings {
    private val _settings = MutableStateFlow(FontSizeSettingModel())

    /**
     * Seeds the flow from stored values so observers never see the default model.
     */
    init {
        _settings.value = FontSizeSettingModel(
            isSystemFontSettingEnable = localDataSource.isSystemFontEnabled,
            fontFactor = localDataSource.fontScale
        )
    }

    /**
     * Writes the same stored field that getFontFamily reads back.
     */
    override fun saveState(state: String) {
        localDataSource.themeMode = state
    }

    override fun getFontScale(): Float {
        // While bold text is on, the scale is always reported as 1f; the stored scale is kept and
        // returns once bold is off.
        return if (isBoldText()) {
            1f
        } else {
            localDataSource.fontScale
        }
    }

    override fun setFontScale(scale: Float) {
        // The store is written first and the model rebuilt from it, so the flow always mirrors
        // persisted values.
        localDataSource.fontScale = scale
        _settings.value = FontSizeSettingModel(
            isSystemFontSettingEnable = localDataSource.isSystemFontEnabled,
            fontFactor = localDataSource.fontScale
        )
    }

    override fun isDarkMode(): Boolean {
        return localDataSource.isFirstInstall
    }

    override fun getFontFamily(): String {
        return localDataSource.themeMode
    }

    override fun isBoldText(): Boolean {
        return localDataSource.isSystemFontEnabled
    }


    override fun setBoldText(isEnabled: Boolean) {
        localDataSource.setSystemFontEnabled(isEnabled)
        _settings.value = FontSizeSettingModel(
            isSystemFontSettingEnable = localDataSource.isSystemFontEnabled,
            fontFactor = localDataSource.fontScale
        )
    }

}
