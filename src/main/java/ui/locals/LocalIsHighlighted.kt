package ui.locals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The audio player is drawn highlighted. */
val LocalIsHighlighted: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
