package app.common

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Screens in this subtree show no bottom sheets. */
val LocalSuppressSheets: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
