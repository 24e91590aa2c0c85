/*
 * Holds the app's fixed colours as ARGB constants, together with the rule that picks light or dark
 * for a ColorScheme. Base steps such as Grey100 to Grey900, Red100 to Red800 and FinBlue100 to
 * FinBlue800 are literal values. Later members are aliases of those steps, so changing a step
 * changes every alias built on it. isDarkScheme and lightOrDark are the switch that most
 * scheme-dependent colours in this package go through, while the top-level colours at the end are
 * the same in either scheme.
 */
package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * The app's fixed colours. Theme-dependent colours (the ColorScheme extensions) pick from these.
 */
object ColorPalette {
    val White = Color(0xFFFFFFFF)
    val Black = Color(0xFF000000)
    val Grey50 = Color(0xFFFAFAFA)
    val Grey100 = Color(0xFFF4F4F4)
    val Grey200 = Color(0xFFE8E8E8)
    val Grey300 = Color(0xFFD2D2D2)
    val Grey400 = Color(0xFFA6A6A6)
    val Grey500 = Color(0xFF767676)
    val Grey600 = Color(0xFF5A5A5A)
    val Grey700 = Color(0xFF3C3C3C)
    val Grey800 = Color(0xFF1C1C1C)
    val Grey900 = Color(0xFF111111)
    val Gray2 = Color(0xFFEDEDED)
    val Red100 = Color(0xFFFDE7E9)
    val Red200 = Color(0xFFF6AEB5)
    val Red300 = Color(0xFFEE7B86)
    val Red350 = Color(0xFFE85A68)
    val Red400 = Color(0xFFE03347)
    val Red500 = Color(0xFFC8102E)
    val Red600 = Color(0xFFAA0D27)
    val Red700 = Color(0xFF8C0A20)
    val Red800 = Color(0xFF6A0718)
    /**
     * An alias of Red500, not a separate shade.
     */
    val Red = Red500
    val FinBlue100 = Color(0xFFE4EEF9)
    val FinBlue200 = Color(0xFFBCD4F0)
    val FinBlue300 = Color(0xFF8DB5E4)
    val FinBlue400 = Color(0xFF5A93D6)
    val FinBlue500 = Color(0xFF2F74C4)
    val FinBlue600 = Color(0xFF1F5DA6)
    val FinBlue700 = Color(0xFF174880)
    val FinBlue800 = Color(0xFF0F335C)
    val Green100 = Color(0xFFE3F4E8)
    val Green600 = Color(0xFF1E7F3B)
    val Yellow300 = Color(0xFFFFD54F)
    val DarkThemePriceUp = Color(0xFF4CC36D)
    val DarkThemeGrey50 = Color(0xFF2A2A2A)
    val DarkThemeButtonText = White
    val LightThemeTickerUp = Green600
    val LightThemeTickerDown = Red500
    val LightPillBackground = Grey200
    val LabelTextDark = Grey100
    /**
     * White at alpha 0xB3, that is 179 of 255 or about 70% opaque.
     */
    val GlassyBackground = Color(0xB3FFFFFF)
    /**
     * The lowercase white would also compile to a getter named getWhite and clash with White's
     * getter on the JVM, so this JvmName keeps the two apart.
     */
    @get:JvmName("getWhiteColor")
    val white = White
    val accentText = Red500
    val primaryColor = Grey800
    val secondaryText = Grey600
    val mutedText = Grey500
    val subtleText = Grey400
    val dateLabelLight = Grey500
    val borderDark = Grey700
    val borderHighContrast = Black
    val arrowEnabled = Grey800
    val arrowDisabled = Grey300
    val divider = Grey300
    val liveIconColor = Red500
    val success = Green600
    val error = Red500
    val snackBarText = White
}

/** True when this scheme is a dark one (its background is dark). */
internal val ColorScheme.isDarkScheme: Boolean
    get() = background.luminance() < 0.5f

/** The light colour on a light scheme, the dark colour on a dark one. */
internal fun ColorScheme.lightOrDark(light: Color, dark: Color): Color = if (isDarkScheme) dark else light

/**
 * Fixed colours that read the same on light and dark schemes.
 */
val BadgeBackgroundColor = ColorPalette.Red500
val BadgeTextColor = ColorPalette.White
val IndicatorActiveColor = ColorPalette.Grey800
val IndicatorInactiveColor = ColorPalette.Grey300
val PlayerButtonIconColor = ColorPalette.White
val PriceUpColor = ColorPalette.Green600
val PriceDownColor = ColorPalette.Red500
val StaticEnabledIconColor = ColorPalette.White
val StaticDisabledIconColor = ColorPalette.Grey500
