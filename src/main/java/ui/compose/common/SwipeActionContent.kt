/*
 * Binds value to content, giving a RowScope slot lambda that ignores its receiver.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal fun <T> SwipeActionContent(
    content: @Composable (T) -> Unit,
    value: T
): @Composable RowScope.() -> Unit = {
    content(value)
}
