/*
 * Coroutine body that scrolls the list, with animation, to the item at the index read from
 * indexState. It does so only when reading visibleState yields true; otherwise it returns at once.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.foundation.lazy.LazyListState
import g1.d4_2
import kotlinx.coroutines.CoroutineScope

internal class HidePhotosScrollLambda(
    private val listState: LazyListState,
    private val visibleState: d4_2<Boolean>,
    private val indexState: d4_2<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (ArticleContentLambda.readBooleanState(visibleState)) {
            val index = ArticleContentLambda.readIntState(indexState)
            listState.animateScrollToItem(index)
        }
    }
}
