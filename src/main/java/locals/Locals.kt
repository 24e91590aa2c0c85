package locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.article.mapper.AppCompositionLocals

val LocalNavController = AppCompositionLocals.LocalNavController
val LocalNavigator = AppCompositionLocals.LocalNavController
val LocalIsTablet = AppCompositionLocals.isTablet
val LocalFontScale = AppCompositionLocals.fontScale
val LocalAppScale = AppCompositionLocals.fontScale
val LocalFontFactor = AppCompositionLocals.fontScale
val LocalDensityFontPercentage = AppCompositionLocals.fontScale

/** A tablet held in landscape: article cells use their compact layout. */
val LocalIsLandscapeTablet: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** The cell sits on the alternate (grey) background. */
val LocalAlternateBackground: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Image overlays use the light gradient rather than the dark one. */
val LocalLightGradient: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Buttons in this subtree are drawn highlighted. */
val LocalHighlightEnabled: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/** Dialogs in this subtree are drawn at half opacity. */
val LocalTranslucentDialog: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
