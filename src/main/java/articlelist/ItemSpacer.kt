/*
 * Adds vertical space before list items: 24 dp when isFirst is true, otherwise 8 dp.
 */
package articlelist

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.dp
import callback.ArticleWithTwoParamsCallback
import ui.compose.common.Spacer as CommonSpacer

internal class ItemSpacer(
    private val isFirst: Boolean,
) : ArticleWithTwoParamsCallback {
    @Composable
    override fun LazyItemScope.invoke() {
        CommonSpacer(height = if (isFirst) 24.dp else 8.dp)
    }
}
