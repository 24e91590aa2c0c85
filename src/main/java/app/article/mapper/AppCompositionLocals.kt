package app.article.mapper

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

/**
 * The composition locals the screens read. Each one stands once here; the same local is reachable
 * under the other names the screens use (below and in the locals, ui and common packages), so a value
 * provided under any of its names is read under all of them.
 */
object AppCompositionLocals {
    /** The app's navigation controller; the activity provides it. */
    val LocalNavController: ProvidableCompositionLocal<NavHostController> =
        staticCompositionLocalOf { error("No NavHostController provided") }

    /** The user's text-size factor: 1 is the standard size. */
    val fontScale: ProvidableCompositionLocal<Float> = compositionLocalOf { 1f }

    val isTablet: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
    val tablet: ProvidableCompositionLocal<Boolean> get() = isTablet

    /** Prefixes styled text with the name of its style and colour (the font-name inspector). */
    val showStyleNames: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

    /** Cards on the alternate (grey) background use the alternate text colours. */
    val alternateColors: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

    /** Colours come from the fixed palette rather than from the theme. */
    val LocalUsePaletteColors: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

    private val largeHeadline: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

    /** The background of the image loading placeholder; a null colour keeps the theme's. */
    val LocalImageLoaderColor: ProvidableCompositionLocal<ImageLoaderColor> =
        compositionLocalOf { ImageLoaderColor() }

    /** Whether the article shows its large headline. */
    fun localLargeHeadline(): ProvidableCompositionLocal<Boolean> = largeHeadline
}

val LocalNavController = AppCompositionLocals.LocalNavController
val LocalIsTablet = AppCompositionLocals.isTablet
val LocalFontScale = AppCompositionLocals.fontScale
val LocalTextScale = AppCompositionLocals.fontScale
val LocalShowTextStyleNames = AppCompositionLocals.showStyleNames

val LocalIsDarkTheme: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalIsHighContrast: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalIsSubscriber: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalIsUserInActiveOverlay: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalUseAlternateTypography: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalUseStaticColors: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Labels inside a themed composable use the themed colours. */
val LocalThemedComposable: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Labels inside a dark-theme-aware composable use the light-on-dark colours. */
val LocalDarkThemeAwareComposable: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** The colour of the system bar icons: BLACK gives dark icons on a light bar, WHITE light ones. */
enum class SystemBarColor {
    BLACK,
    WHITE,
}
