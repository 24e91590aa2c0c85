/*
 * Draws the section at a given position of a fixed HomeSection list as a lazy-list item and wires
 * up its click callback.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.telravex.android.domain.model.SectionModel
import com.telravex.android.domain.model.home.HomeSection
import ui.compose.common.SectionListItem

internal class SectionItemContent(
    private val sections: List<HomeSection>,
    private val onSectionClick: (SectionModel) -> Unit
) {
    @Composable
    fun LazyItemScope.renderSection(index: Int) {
        // The index must lie within sections, or the list lookup throws IndexOutOfBoundsException.
        val section = sections[index]
        // This reads a composition local, which is why the lookup sits inside the composable body.
        val context = LocalContext.current
        // A new SectionForwarder is built around onSectionClick on every recomposition.
        SectionListItem(
            sectionModel = section,
            context = context,
            onClick = SectionForwarder(onSectionClick)
        )
    }
}
