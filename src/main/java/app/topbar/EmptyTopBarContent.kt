/*
 * Supplies a row-scoped composable that emits nothing, so its slot stays empty.
 */
package app.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object EmptyTopBarContent {
    @Composable
    fun render(scope: RowScope) {}
}
