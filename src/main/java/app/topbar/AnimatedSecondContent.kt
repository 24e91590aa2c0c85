/*
 * Draws the shared HeadphonePlayIcon as content for an animated visibility slot, given that slot's
 * scope.
 */
package app.topbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import ui.compose.common.HeadphonePlayIcon

internal object AnimatedSecondContent {
    @Composable
    fun render(scope: AnimatedVisibilityScope) {
        HeadphonePlayIcon()
    }
}
