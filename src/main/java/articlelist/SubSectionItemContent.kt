/*
 * Draws one entry of a HomeSubSection list as a lazy-list item. Its clicks go through
 * SubSectionClickHandler, which vibrates and then calls the supplied callback.
 */
package articlelist

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.telravex.android.domain.model.home.HomeSubSection
import ui.compose.common.SubSectionListItem

internal class SubSectionItemContent(
    private val items: List<HomeSubSection>,
    private val context: Context,
    private val onClick: (HomeSubSection) -> Unit
) {
    @Composable
    fun LazyItemScope.renderSubSection(index: Int) {
        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val section = items[index]
        // A new handler is built on every recomposition.
        SubSectionListItem(
            subSectionModel = section,
            onClick = SubSectionClickHandler(context, onClick)
        )
    }
}
