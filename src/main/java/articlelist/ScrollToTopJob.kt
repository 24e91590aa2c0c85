/*
 * Animates the list back to its first item, suspending until done.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTopJob(listScrollState: LazyListState) {
    listScrollState.animateScrollToItem(0)
}
