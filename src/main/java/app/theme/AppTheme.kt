/*
 * Defines the company page's text styles and a set of ColorScheme colours, each of which switches
 * between a light and a dark pair. The styles come from the sans and serif helpers in
 * app.ui.theme, so each has a fixed size, line height, weight and letter spacing but no colour.
 * Every colour here goes through pick, which treats the scheme as dark when its background
 * luminance is low. The choice therefore follows whichever scheme the colour is read from.
 */
package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.ColorPalette
import app.ui.theme.sans
import app.ui.theme.serif

/** Text styles of the company page. */
object AppTextStyles {
    val body = sans(15, 22)
    val label = sans(12, 16, FontWeight.Medium, 0.5.sp)
    val listItem = sans(15, 20, FontWeight.Medium)
    val sectionTitle = sans(14, 18, FontWeight.Bold, 1.sp)
    val sheetTitle = sans(18, 24, FontWeight.Bold)
    val snackbar = sans(14, 20, FontWeight.Medium)
    /**
     * The only serif style in this object.
     */
    val priceLarge = serif(32, 38, FontWeight.Bold)
    val priceSuffix = sans(14, 18, FontWeight.Medium)
    val change = sans(16, 22, FontWeight.Bold)
}

/**
 * Luminance under 0.5 counts as dark. A White background (luminance 1.0) gives the light colour,
 * and a Grey800 background (about 0.01) gives the dark one.
 */
private fun ColorScheme.pick(light: Color, dark: Color): Color = if (background.luminance() < 0.5f) dark else light

val ColorScheme.primaryText: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.strongText: Color get() = pick(ColorPalette.Black, ColorPalette.White)
val ColorScheme.secondaryText: Color get() = pick(ColorPalette.Grey600, ColorPalette.Grey300)
val ColorScheme.mutedColor: Color get() = pick(ColorPalette.Grey400, ColorPalette.Grey500)
val ColorScheme.disabledColor: Color get() = pick(ColorPalette.Grey300, ColorPalette.Grey600)
val ColorScheme.errorText: Color get() = pick(ColorPalette.Red500, ColorPalette.Red300)
val ColorScheme.linkText: Color get() = pick(ColorPalette.FinBlue600, ColorPalette.FinBlue300)
val ColorScheme.priceUp: Color get() = pick(ColorPalette.Green600, ColorPalette.DarkThemePriceUp)
val ColorScheme.priceDown: Color get() = pick(ColorPalette.Red500, ColorPalette.Red300)
val ColorScheme.sheetBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey700)
val ColorScheme.chipBackground: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.chipBorder: Color get() = pick(ColorPalette.Grey800, ColorPalette.Grey100)
val ColorScheme.chipSelectedBackground: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.chipSelectedText: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
val ColorScheme.tabBackground: Color get() = pick(ColorPalette.Grey100, ColorPalette.Grey700)
val ColorScheme.tabSelectedBackground: Color get() = pick(ColorPalette.Grey800, ColorPalette.White)
val ColorScheme.tabSelectedText: Color get() = pick(ColorPalette.White, ColorPalette.Grey800)
/**
 * Both arms are Green600, so this background is the same in either scheme.
 */
val ColorScheme.snackbarAddedBackground: Color get() = pick(ColorPalette.Green600, ColorPalette.Green600)
val ColorScheme.snackbarPendingBackground: Color get() = pick(ColorPalette.Grey700, ColorPalette.Grey600)
