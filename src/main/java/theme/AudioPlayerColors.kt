package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette
import app.ui.theme.lightOrDark

/* The mini audio player's colours, following the scheme they are read from. */

fun ColorScheme.getMiniPlayerBackground(): Color = lightOrDark(ColorPalette.Grey100, ColorPalette.Grey700)
fun ColorScheme.getMiniPlayerIconTint(): Color = lightOrDark(ColorPalette.Grey800, ColorPalette.Grey100)
fun ColorScheme.getProgressColor(): Color = lightOrDark(ColorPalette.Red500, ColorPalette.Red350)
fun ColorScheme.getProgressTrackColor(): Color = lightOrDark(ColorPalette.Grey300, ColorPalette.Grey600)
