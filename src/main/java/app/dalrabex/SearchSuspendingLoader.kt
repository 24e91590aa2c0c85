/*
 * Suspending wrapper that resets a swipe item's DismissState. Call load from a coroutine, such as
 * a launched effect.
 */
package app.dalrabex

import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import ui.compose.common.resetDismissState

@OptIn(ExperimentalMaterialApi::class)
class SearchSuspendingLoader(private val state: DismissState) {

    suspend fun load() {
      resetDismissState(state)
    }
}
