/*
 * Exposes one composable that takes a RowScope and emits nothing.
 * SnackBarSingletons.swipeBoxContent calls it.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SwipeDismissBoxContent {

    // Swipe-to-dismiss background that draws nothing
    @Composable
    fun renderSwipeBoxContent(
        scope: RowScope,
    ) {

    }
}
