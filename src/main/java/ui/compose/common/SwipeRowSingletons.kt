/*
 * Holds stored lambdas with a RowScope receiver that pass that receiver to the empty background
 * and content renderers, giving callers stable slot values.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SwipeRowSingletons {
    val rowBackground: @Composable RowScope.() -> Unit =
        { SwipeRowBackground.renderRowBackground(this) }

    val rowContent: @Composable RowScope.() -> Unit =
        { SwipeRowContent.renderRowContent(this) }
}
