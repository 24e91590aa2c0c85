package articlelist

import androidx.compose.foundation.lazy.LazyListState
import app.article.mapper.scrollToItemIfNeeded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Index 0 jumps straight to the top; a positive index scrolls only when needed; negative does nothing.
fun loadSections(
    i: Int,
    scope: CoroutineScope,
    listScrollState: LazyListState
) {
    if (i == 0) {
        scope.launch { listScrollState.scrollToItem(0) }
    } else if (i > 0) {
        // The launched coroutine's own scope is passed on, so the scroll runs inside this job.
        scope.launch { scrollToItemIfNeeded(listScrollState, i, this) }
    }
}
