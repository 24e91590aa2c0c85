/*
 * Supplies two spacers of identical padding_8 width as reusable lazy-list item content, one
 * leading and one trailing, with their instances created once on this object.
 */
package app.dalrabex

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.telravex.headliner.R

object ComposableSingletonsFinancialSymbolsList {
    /**
     * Setting width rather than height makes the gap horizontal. The LazyItemScope receiver means
     * it is passed as an item's content in a lazy list.
     */
    val leadingItemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.width(
                dimensionResource(R.dimen.padding_8),
            ),
        )
    }

    /**
     * Matches leadingItemSpacer exactly, so both ends of the list get equal padding_8 gaps.
     */
    val trailingItemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.width(
                dimensionResource(R.dimen.padding_8),
            ),
        )
    }
}
