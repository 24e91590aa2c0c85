/*
 * Sets the audio player's seek-bar colours, an icon tint that follows background luminance, and
 * its small sans label styles.
 */
package ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.ColorPalette
import app.ui.theme.sans

/** The audio player's seek bar colours. */
val Green = ColorPalette.Green600
val Grey200 = ColorPalette.Grey200

/**
 * This uses the same luminance test as ColorScheme.pick, but gives Grey100 in dark where
 * theme.iconTint gives Grey200. The import decides which applies.
 */
val ColorScheme.iconTint: Color
    get() = if (background.luminance() < 0.5f) ColorPalette.Grey100 else ColorPalette.Grey800

val Typography.label: TextStyle get() = sans(12, 16, FontWeight.Medium)
/**
 * The red is fixed in the style, so a highlighted label is Red500 in both themes.
 */
val Typography.highlightedLabel: TextStyle get() = sans(12, 16, FontWeight.Bold).copy(color = ColorPalette.Red500)
val Typography.timeLabel: TextStyle get() = sans(11, 14)
