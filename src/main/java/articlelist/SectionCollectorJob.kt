/*
 * Stores a list state and an index so that a later suspend call can request a scroll within the
 * caller's coroutine scope.
 */
package articlelist

import app.article.mapper.scrollToItemIfNeeded
import kotlinx.coroutines.CoroutineScope
import l0.a0_2

internal class SectionCollectorJob(
    private val listState: a0_2,
    private val index: Int
) {
    /**
     * Passes the stored index and the given scope to scrollToItemIfNeeded.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        listState.scrollToItemIfNeeded(
            index = index,
            coroutineScope = scope
        )
    }
}
