/*
 * Renders one news tab of a lazy list per index, labelled from the section's string resource and
 * selected when that section equals the state's current section. The click action is remembered by
 * callback and section, so recompositions reuse the same object while both stay unchanged.
 */
package app.companypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.telravex.android.ui.state.company.StockNewsUiState
import com.telravex.android.ui.state.company.UiNewsSection

internal class NewsSectionItemContent(
    private val sections: List<UiNewsSection>,
    private val state: StockNewsUiState,
    private val onSectionSelected: (UiNewsSection) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {

        val section = sections[index]

        showNewsTab(
            label = stringResource(section.stringResId),
            selected = state.currentSection == section,
            onClick = remember(onSectionSelected, section) { NewsSectionAction(onSectionSelected, section) }
        )
    }
}
