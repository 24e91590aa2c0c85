/*
 * Draws the shared HeadphonePauseIcon as content for an animated visibility slot, given that
 * slot's scope.
 */
package app.topbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import ui.compose.common.HeadphonePauseIcon

internal object AnimatedFirstContent {
    @Composable
    fun render(scope: AnimatedVisibilityScope) {
        HeadphonePauseIcon()
    }
}
