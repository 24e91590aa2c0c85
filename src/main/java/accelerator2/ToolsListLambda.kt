/*
 * Builds a LazyColumn with a single item whose content is the shared toolsItem lambda, so all
 * thirteen tools variants render inside that one item.
 */
package accelerator2

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class ToolsListLambda {
    companion object {
        private fun addToolsItems(lazyColumn: LazyListScope) {
            lazyColumn.item(content = ArticleElementsSingletons.toolsItem)
        }

        @JvmStatic
        @Composable
        fun renderToolsList() = LazyColumn(content = lambda@{
            addToolsItems(this)
        })
    }
}
