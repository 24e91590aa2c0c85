package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/*
 * The grey scale as the screens read it from MaterialTheme.colorScheme: the named grey in the light
 * scheme and its mirror on the dark side (grey200 on white becomes grey700 on black), so that a
 * text or line keeps its contrast against the scheme's background.
 */

fun ColorScheme.getGrey100(): Color = lightOrDark(ColorPalette.Grey100, ColorPalette.Grey800)
fun ColorScheme.getGrey200(): Color = lightOrDark(ColorPalette.Grey200, ColorPalette.Grey700)
fun ColorScheme.getGrey300(): Color = lightOrDark(ColorPalette.Grey300, ColorPalette.Grey600)
fun ColorScheme.getGrey400(): Color = lightOrDark(ColorPalette.Grey400, ColorPalette.Grey500)
fun ColorScheme.getGrey500(): Color = lightOrDark(ColorPalette.Grey500, ColorPalette.Grey400)
fun ColorScheme.getGrey600(): Color = lightOrDark(ColorPalette.Grey600, ColorPalette.Grey300)
fun ColorScheme.getGrey700(): Color = lightOrDark(ColorPalette.Grey700, ColorPalette.Grey200)
fun ColorScheme.getGrey800(): Color = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)

/** The selected page's dot of a gallery's pager indicator where the static colours are off. */
fun ColorScheme.getIndicatorActive(): Color = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
