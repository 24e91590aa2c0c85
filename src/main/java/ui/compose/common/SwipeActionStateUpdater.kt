package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import z0.v_2

/**
 * Writes state first, then draws actionBackground for that swipeState.
 */
internal fun SwipeActionStateUpdater(
    state: MutableState<Any?>,
    swipeState: v_2
): @Composable RowScope.() -> Unit = {
    state.value = swipeState.u().a()
    actionBackground(swipeState)
}
