/*
 * Wraps any composable content as one lazy-list item inside a full-width box that is anchored at
 * the top start and carries the tablet padding override.
 */
package articlelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import callback.ArticleWithTwoParamsCallback
import ui.compose.common.overrideContentPaddingIfTablet

internal class ItemContentColumn(
    private val content: @Composable () -> Unit,
) : ArticleWithTwoParamsCallback {
    @Composable
    override fun LazyItemScope.invoke() {
        Box(
            modifier = Modifier.overrideContentPaddingIfTablet().fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content is drawn as given, with no extra spacing of its own.
            content()
        }
    }
}
