/*
 * Adapts one search result into swipe-to-dismiss content. The DismissValue argument is ignored, so
 * SearchResultVerticalItem renders with its action callback whatever the swipe state.
 */
package app.dalrabex

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel

internal class SearchResultContent(private val model: SearchStockSymbolModel, private val onAction: (SearchStockSymbolModel) -> Unit) {
  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  fun searchResultContent(it: DismissValue) {
    SearchResultVerticalItem(model,  onAction)
  }
}
