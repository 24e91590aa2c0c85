/*
 * Exposes composition locals from the article mapper under local names, and adds an image-style
 * local and a tap modifier.
 */
package ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import app.article.mapper.AppCompositionLocals
import app.article.mapper.LocalIsDarkTheme
import app.article.mapper.LocalIsSubscriber

/**
 * These are aliases, not new locals, so providing the value under either name sets the same local.
 */
val LocalNavController = AppCompositionLocals.LocalNavController
val LocalFontScaleFactor = AppCompositionLocals.fontScale
val LocalDebugFlag = AppCompositionLocals.showStyleNames
val LocalDarkTheme = LocalIsDarkTheme
val LocalPremiumFlag = LocalIsSubscriber

/** How images draw while they load: the placeholder colour. */
data class ImageStyle(val placeholderColor: Color)

/**
 * With no provider above, images get a LightGray placeholder.
 */
val LocalImageStyle: ProvidableCompositionLocal<ImageStyle> = compositionLocalOf { ImageStyle(Color.LightGray) }

/** Runs [onTap] when the element is tapped, without a ripple. */
fun Modifier.onTap(onTap: () -> Unit): Modifier = pointerInput(onTap) {
    // pointerInput is keyed on the onTap lambda, so passing a new lambda instance restarts tap
    // detection.
    detectTapGestures(onTap = { onTap() })
}
