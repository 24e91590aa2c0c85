package app.topbar

import androidx.compose.runtime.Composable
import com.telravex.android.ui.navigation.articleTopBar

/**
 * Draws three bars in order; together they show each flag both on and off, plus one and two title
 * lines.
 */
internal object ToggleSwitchesContent {
    @Composable
    fun render() {
        articleTopBar(
            isTextAlignCenter = true,
            isBackButtonVisible = true,
            isAutoScaling = true,
            isShadowVisible = true,
            titleMaxLines = 2
        )
        articleTopBar(
            isTextAlignCenter = false,
            isBackButtonVisible = false,
            isAutoScaling = true,
            isShadowVisible = false,
            titleMaxLines = 1
        )
        // Shadow without auto scaling, the one combination the first two bars do not cover.
        articleTopBar(
            isTextAlignCenter = false,
            isBackButtonVisible = false,
            isAutoScaling = false,
            isShadowVisible = true,
            titleMaxLines = 2
        )
    }
}
