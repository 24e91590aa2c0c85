/*
 * Renders one lazy list row by taking the symbol at the given index and passing it with the shared
 * onSelect callback to SelectedSymbolsItem.
 */
package app.dalrabex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel

internal class LazyStockSymbolItem(
  private val items: List<SearchStockSymbolModel>,
  private val onSelect: (SearchStockSymbolModel) -> Unit
) {
  @Composable
  fun itemContent(scope: LazyItemScope, index: Int) {
    // items[index] throws when index is outside the list, so the list's item count must equal
    // items.size.
    SelectedSymbolsItem(
      item = items[index],
      onSelect = onSelect,
    )
  }
}
