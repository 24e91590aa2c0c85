/*
 * Supplies the app's Material 3 theme and a large set of named colours for Compose UI. NewsTheme
 * picks lightColors or darkColors from its darkTheme argument and wraps content in MaterialTheme
 * with ThemeShapes.appShapes and defaultTypography. The ColorScheme extension properties are
 * composable getters that never read the receiver's values, except selectedMultiToggleTextColor.
 * Apart from a few fixed colours, they choose between two ColorPalette entries by calling
 * isSystemInDarkMode() rather than by looking at the darkTheme argument. Scheme colours and
 * extension colours therefore agree only when callers pass NewsTheme a value matching
 * isSystemInDarkMode(). containerColor and relatedArticleContainerColor also read
 * AppCompositionLocals.LocalUsePaletteColors, and otherwise fall back to grey100 or white100.
 */
package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.article.mapper.AppCompositionLocals
import app.article.mapper.isSystemInDarkMode

/**
 * Light scheme handed to MaterialTheme when NewsTheme gets darkTheme = false. Any colour role not
 * named here keeps lightColorScheme's default. Because selectedMultiToggleTextColor returns the
 * receiver's primary, it yields White under this scheme.
 */
val lightColors: ColorScheme = lightColorScheme(
    primary = ColorPalette.White,
    onPrimary = ColorPalette.Grey300,
    secondary = ColorPalette.Red500,
    onSecondary = ColorPalette.Grey800,
    background = ColorPalette.Grey100,
    onBackground = ColorPalette.Grey800,
    surface = ColorPalette.White,
    onSurface = ColorPalette.Grey800,
    error = ColorPalette.Red700,
    onError = ColorPalette.White
)

/**
 * Dark counterpart with roughly inverted lightness. For example, background goes from Grey100 in
 * light to Grey800 here, and primary goes from White to Black. Surface and background are both
 * Grey800, the same value white100 returns in dark mode.
 */
val darkColors: ColorScheme = darkColorScheme(
    primary = ColorPalette.Black,
    onPrimary = ColorPalette.Grey500,
    secondary = ColorPalette.Red400,
    onSecondary = ColorPalette.Grey100,
    background = ColorPalette.Grey800,
    onBackground = ColorPalette.Grey100,
    surface = ColorPalette.Grey800,
    onSurface = ColorPalette.Grey100,
    error = ColorPalette.Red200,
    onError = ColorPalette.Black
)

/**
 * Chooses the scheme from the darkTheme parameter alone, never from isSystemInDarkMode(). Shapes
 * and typography are the same in both modes.
 */
@Composable
fun NewsTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val colorScheme = if (darkTheme) {
        darkColors
    } else {
        lightColors
    }
    val shapes = ThemeShapes.appShapes
    // Content is composed inside MaterialTheme, so MaterialTheme.colorScheme, shapes and
    // typography read within it return the values chosen here.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = shapes,
        typography = defaultTypography,
        content = content
    )
}

val ColorScheme.antiPrimary: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.Black
    }

val ColorScheme.articleAudioWidgetBorder: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey300
    } else {
        ColorPalette.Grey400
    }

val ColorScheme.articleAudioWidgetContent: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey100
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.basicPlayerPlayPauseBackgroundColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey300
    } else {
        Color.Transparent
    }

val ColorScheme.black100: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Black
    }

/**
 * Fixed in both modes: Black with alpha set to 0.8, that is 80 percent opacity. copy changes only
 * the alpha channel.
 */
val ColorScheme.black800_80: Color
    @Composable
    get() = ColorPalette.Black.copy(alpha = 0.8f)

val ColorScheme.bottomSheetDragHandle: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.buttonBackgroundRedWhite: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Red500
    }

val ColorScheme.cardBackground: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey700
    } else {
        ColorPalette.White
    }

val ColorScheme.cardDivider: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.Grey200
    }

val ColorScheme.cardTitle: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey100
    } else {
        ColorPalette.Red500
    }

// Without the palette flag the colour follows the current MaterialTheme scheme.
val ColorScheme.containerColor: Color
    @Composable
    get() = if (AppCompositionLocals.LocalUsePaletteColors.current) {
        if (isSystemInDarkMode()) {
            ColorPalette.Grey600
        } else {
            ColorPalette.Grey700
        }
    } else {
        // With the flag false, this reads grey100 on the current MaterialTheme scheme. That getter
        // ignores its receiver and checks isSystemInDarkMode() itself, giving Grey700 in dark mode
        // and Grey100 in light mode.
        MaterialTheme.colorScheme.grey100
    }

val ColorScheme.contentLabelBG: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey800
    }

val ColorScheme.darkButtonBG: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey500
    } else {
        ColorPalette.Grey800
    }

val ColorScheme.darkButtonTextColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.DarkThemeButtonText
    } else {
        ColorPalette.White
    }

val ColorScheme.darkGreyCardBG: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey700
    } else {
        ColorPalette.Grey800
    }

val ColorScheme.date: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey100
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.defaultBackgroundImage: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Black
    } else {
        ColorPalette.White
    }

val ColorScheme.errorContentColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red350
    } else {
        ColorPalette.Red500
    }

val ColorScheme.favouriteWatchlist: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red350
    } else {
        ColorPalette.Red500
    }

/**
 * finBlue100 through finBlue800 mirror the ramp in dark mode: step n maps to step 900 minus n. For
 * example, finBlue300 gives FinBlue600 and finBlue800 gives FinBlue100. In light mode each step
 * returns its own palette entry.
 */
val ColorScheme.finBlue100: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue800
    } else {
        ColorPalette.FinBlue100
    }

val ColorScheme.finBlue200: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue700
    } else {
        ColorPalette.FinBlue200
    }

val ColorScheme.finBlue300: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue600
    } else {
        ColorPalette.FinBlue300
    }

val ColorScheme.finBlue400: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue500
    } else {
        ColorPalette.FinBlue400
    }

val ColorScheme.finBlue500: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue400
    } else {
        ColorPalette.FinBlue500
    }

val ColorScheme.finBlue600: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue300
    } else {
        ColorPalette.FinBlue600
    }

val ColorScheme.finBlue700: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue200
    } else {
        ColorPalette.FinBlue700
    }

val ColorScheme.finBlue800: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue100
    } else {
        ColorPalette.FinBlue800
    }

/**
 * green100 and green600 have no dark-mode branch and return the same palette colour in both modes.
 */
val ColorScheme.green100: Color
    @Composable
    get() = ColorPalette.Green100

val ColorScheme.green600: Color
    @Composable
    get() = ColorPalette.Green600

/**
 * grey100 and grey200 both map to Grey700 in dark mode, so the two are identical there.
 * containerColor's fallback path goes through grey100.
 */
val ColorScheme.grey100: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey700
    } else {
        ColorPalette.Grey100
    }

val ColorScheme.grey200: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey700
    } else {
        ColorPalette.Grey200
    }

val ColorScheme.grey300: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.Grey300
    }

// Same colour in both themes.
val ColorScheme.grey400: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey400
    } else {
        ColorPalette.Grey400
    }

/**
 * grey50 is the only grey step with a dedicated dark colour, DarkThemeGrey50. The other steps
 * reuse ordinary Grey entries or White.
 */
val ColorScheme.grey50: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.DarkThemeGrey50
    } else {
        ColorPalette.Grey50
    }

/**
 * grey500 to grey700 step toward lighter greys in dark mode: 500 gives 400, 600 gives 300, and 700
 * gives 200. grey800 jumps to White rather than Grey100.
 */
val ColorScheme.grey500: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey400
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.grey600: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey300
    } else {
        ColorPalette.Grey600
    }

val ColorScheme.grey700: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey200
    } else {
        ColorPalette.Grey700
    }

val ColorScheme.grey800: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey800
    }

/**
 * Both branches keep alpha 0.8 and only swap the base colour: Grey100 in dark mode, Grey800 in
 * light mode.
 */
val ColorScheme.grey800_80: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey100.copy(alpha = 0.8f)
    } else {
        ColorPalette.Grey800.copy(alpha = 0.8f)
    }

val ColorScheme.imageGalleryControllerBG: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Black
    } else {
        ColorPalette.Grey800
    }

val ColorScheme.lightButtonSelectedBG: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey800
    } else {
        ColorPalette.Grey300
    }

val ColorScheme.lightButtonSelectedBorderColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey500
    } else {
        ColorPalette.Grey300
    }

val ColorScheme.mediaLabelBG: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.Grey100
    }

/**
 * Only the unselected tab background depends on mode, switching between Grey600 and FinBlue200.
 * The selected background, FinBlue700, and the selected content, White, are fixed in both modes.
 */
val ColorScheme.newsTabBackground: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.FinBlue200
    }

val ColorScheme.newsTabBackgroundSelected: Color
    @Composable
    get() = ColorPalette.FinBlue700

val ColorScheme.newsTabContentColorSelected: Color
    @Composable
    get() = ColorPalette.White

val ColorScheme.primaryNextButtonColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey700
    }

val ColorScheme.puzzleCardBackground: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.White
    }

val ColorScheme.puzzleScreenBackground: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey800
    } else {
        ColorPalette.Grey200
    }

/**
 * red100, red200 and red300 mirror with red800, red700 and red600 in dark mode, the same way the
 * blue ramp does.
 */
val ColorScheme.red100: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red800
    } else {
        ColorPalette.Red100
    }

val ColorScheme.red200: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red700
    } else {
        ColorPalette.Red200
    }

val ColorScheme.red300: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red600
    } else {
        ColorPalette.Red300
    }

/**
 * The middle of the red ramp does not mirror. red350 and red400 both become Red500 in dark mode,
 * and red500 becomes Red400.
 */
val ColorScheme.red350: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red500
    } else {
        ColorPalette.Red350
    }

val ColorScheme.red400: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red500
    } else {
        ColorPalette.Red400
    }

val ColorScheme.red500: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red400
    } else {
        ColorPalette.Red500
    }

/**
 * Gives the same pair as errorContentColor, favouriteWatchlist and watchlistPriceDown: Red350 in
 * dark mode and Red500 in light mode.
 */
val ColorScheme.red500red350: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red350
    } else {
        ColorPalette.Red500
    }

val ColorScheme.red600: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red300
    } else {
        ColorPalette.Red600
    }

val ColorScheme.red700: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red200
    } else {
        ColorPalette.Red700
    }

val ColorScheme.red800: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red100
    } else {
        ColorPalette.Red800
    }

val ColorScheme.redTopAppBarContainer: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey800
    } else {
        ColorPalette.Red500
    }

val ColorScheme.redTopAppBarContent: Color
    @Composable
    get() = ColorPalette.White

// Without the palette flag the colour follows the current MaterialTheme scheme.
val ColorScheme.relatedArticleContainerColor: Color
    @Composable
    get() = if (AppCompositionLocals.LocalUsePaletteColors.current) {
        if (isSystemInDarkMode()) {
            ColorPalette.Grey600
        } else {
            ColorPalette.Grey800
        }
    } else {
        MaterialTheme.colorScheme.white100
    }

val ColorScheme.sectionHeadingTip: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Red500
    }

/**
 * This is the only property here that reads its receiver. It returns that scheme's primary, which
 * is White under lightColors and Black under darkColors, with no isSystemInDarkMode() check.
 */
val ColorScheme.selectedMultiToggleTextColor: Color
    @Composable
    get() = primary

val ColorScheme.selectedSectionUnderlineColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Red500
    }

/**
 * Both snack bar backgrounds are Grey500 in dark mode. They differ only in light mode, where green
 * gives Green100 and yellow gives Yellow300.
 */
val ColorScheme.snackBarBgGreen: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey500
    } else {
        ColorPalette.Green100
    }

val ColorScheme.snackBarBgYellow: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey500
    } else {
        ColorPalette.Yellow300
    }

// Same colour in both themes.
val ColorScheme.stockDurationSelected: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.FinBlue700
    } else {
        ColorPalette.FinBlue700
    }

val ColorScheme.stockDurationUnselected: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey600
    } else {
        ColorPalette.FinBlue100
    }

/**
 * In dark mode, price down matches watchlistPriceDown with Red350. In light mode it uses
 * LightThemeTickerDown instead of Red500.
 */
val ColorScheme.stockTickerPriceDown: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red350
    } else {
        ColorPalette.LightThemeTickerDown
    }

/**
 * Ticker and watchlist price-up colours share DarkThemePriceUp in dark mode. In light mode they
 * split between LightThemeTickerUp and Green600.
 */
val ColorScheme.stockTickerPriceUp: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.DarkThemePriceUp
    } else {
        ColorPalette.LightThemeTickerUp
    }

/**
 * topAppBarContent uses the same White and Red500 pair as sectionHeadingTip and
 * selectedSectionUnderlineColor. The neighbouring top bar icon and title colours pair White with
 * Grey800 or Grey500 instead.
 */
val ColorScheme.topAppBarContent: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Red500
    }

val ColorScheme.topAppBarIconColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey800
    }

val ColorScheme.topBarIcon: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.topBarTitle: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.topicLabelTextColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.White
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.unselectedBottomBarTitle: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey400
    } else {
        ColorPalette.Grey600
    }

/**
 * Unselected toggle text switches by mode. Selected toggle text follows the receiver's primary
 * instead.
 */
val ColorScheme.unselectedMultiToggleTextColor: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey100
    } else {
        ColorPalette.Grey500
    }

val ColorScheme.watchlistPriceDown: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Red350
    } else {
        ColorPalette.Red500
    }

val ColorScheme.watchlistPriceUp: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.DarkThemePriceUp
    } else {
        ColorPalette.Green600
    }

/**
 * relatedArticleContainerColor falls back to this getter. Its dark value, Grey800, equals
 * darkColors' background and surface.
 */
val ColorScheme.white100: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Grey800
    } else {
        ColorPalette.White
    }

/**
 * whiteColor and yellow300 have no dark-mode branch and return the same palette colour in both
 * modes.
 */
val ColorScheme.whiteColor: Color
    @Composable
    get() = ColorPalette.White

val ColorScheme.yellow300: Color
    @Composable
    get() = ColorPalette.Yellow300

/**
 * black100 turns White in dark mode, but this getter stays dark in both modes: Black in dark mode
 * and Grey800 in light mode.
 */
val ColorScheme.blackAlt: Color
    @Composable
    get() = if (isSystemInDarkMode()) {
        ColorPalette.Black
    } else {
        ColorPalette.Grey800
    }
