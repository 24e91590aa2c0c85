/*
 * Exposes an empty composable row background, reached through SwipeRowSingletons.rowBackground.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SwipeRowBackground {

    // Draws nothing
    @Composable
    fun renderRowBackground(mScope: RowScope) {

    }
}
