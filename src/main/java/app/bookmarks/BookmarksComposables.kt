/*
 * Supplies a lazy-list item lambda that draws nothing but a vertical gap sized by the padding_24
 * dimension resource.
 */
package app.bookmarks

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.telravex.headliner.R

internal object BookmarksComposables {

    /**
     * A shared, stateless lambda that can be reused for any item.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(dimensionResource(R.dimen.padding_24)))
    }
}
