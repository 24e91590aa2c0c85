/*
 * Builds a LazyColumn with a single item whose content is the shared bylineItem lambda, so every
 * byline variant renders inside that one list item.
 */
package accelerator2

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class BylineListLambda {
    companion object {
        private fun addBylineItems(lazyColumn: LazyListScope) {
            lazyColumn.item(content = ArticleElementsSingletons.bylineItem)
        }

        @JvmStatic
        @Composable
        fun renderBylineList() = LazyColumn(content = lambda@{
            addBylineItems(this)
        })
    }
}
