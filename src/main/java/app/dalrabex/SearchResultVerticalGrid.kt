/*
 * Renders one cell of a lazy grid of stock-symbol search results: a swipe-to-dismiss row followed
 * by a fixed gap. Each cell looks up its model by index and remembers its own dismiss state. A
 * launched effect keyed on the model resets that state. Taps go to onSelect, while the row's inner
 * content receives onItemAction.
 */
package app.dalrabex

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.ui.theme.getSearchItemBackground
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.headliner.R
import kotlinx.coroutines.CoroutineScope
import ui.compose.common.DismissDirection
import ui.compose.common.SwipeToDismissItem
import ui.compose.common.rememberDismissState

internal class SearchResultVerticalGrid(
    private val list: List<SearchStockSymbolModel>,
    private val scope: CoroutineScope,
    private val onSelect: (SearchStockSymbolModel) -> Unit,
    private val onItemAction: (SearchStockSymbolModel) -> Unit
) {
  fun notifySelected(function: (SearchStockSymbolModel) -> Unit, model: SearchStockSymbolModel) {
    function(model)
  }

  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  fun itemContent(itemScope: LazyGridItemScope, index: Int) {
      // index must lie within list; list[index] throws otherwise, so the grid's item count has to
      // equal list.size.
      val model = list[index]
      val dismissState = rememberDismissState()
      // Launched when the item enters composition or its model changes (a swipe toggles it)
      LaunchedEffect(model) {
          val loader = SearchSuspendingLoader(dismissState)
          loader.load()
      }
      SwipeToDismissItem(
          modifier = Modifier.padding(2.dp),
          swipeable = model.isAdded(),
          directions = setOf(DismissDirection.EndToStart),
          backgroundColor = MaterialTheme.colors.getSearchItemBackground(),
          onSelect = { notifySelected(onSelect, model) },
          state = dismissState,
          verticalAlignment = Alignment.CenterVertically,
          content = { SearchResultContent(model, onItemAction).searchResultContent(it) },
      )
    // The spacer sits in the same cell after the row, so every item, the last included, ends with
    // a padding_8 gap.
    Spacer(Modifier.height(dimensionResource(R.dimen.padding_8)))
  }
}
