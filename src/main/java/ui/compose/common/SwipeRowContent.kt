/*
 * Exposes an empty composable for row content, reached through SwipeRowSingletons.rowContent.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SwipeRowContent {

    // Draws nothing
    @Composable
    fun renderRowContent(mScope: RowScope) {
    }
}
