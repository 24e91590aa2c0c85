package app.ui.common

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Pager indicators use their fixed (on-image) colours. */
val LocalPagerIndicatorEnabled: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
