/*
 * Holds the font setting: follow the system font size by default, at scale 1.0.
 */
package com.telravex.android.domain.model.setting

data class FontSizeSettingModel(
    val isSystemFontSettingEnable: Boolean = true,
    val fontFactor: Float = 1.0f
)
