/*
 * Keeps each article composable as a val on one object, so callers reuse the same lambda instance;
 * each lambda forwards to a companion function, and the list renderers pass the LazyItemScope ones
 * to item().
 */
package accelerator2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Composable lambdas of the article elements, created once and shared.
 */
object ArticleElementsSingletons {

    val summaryIcon: @Composable () -> Unit = { SummaryIconLambda.renderSummaryIcon() }

    val toolsRow: @Composable () -> Unit = { ToolsRowLambda.renderToolsRow() }

    val toolsItem: @Composable LazyItemScope.() -> Unit = { ToolsItemLambda.renderToolsItems(this) }

    val toolsList: @Composable () -> Unit = { ToolsListLambda.renderToolsList() }

    val bylineItem: @Composable LazyItemScope.() -> Unit = { BylineItemLambda.renderBylineItems(this) }

    val bylineList: @Composable () -> Unit = { BylineListLambda.renderBylineList() }
}
