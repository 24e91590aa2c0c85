/*
 * Click callback bound to one news section; invoking it passes that section to onSectionSelected.
 */
package app.companypage

import com.telravex.android.ui.state.company.UiNewsSection

internal class NewsSectionAction(
    private val onSectionSelected: (UiNewsSection) -> Unit,
    private val section: UiNewsSection
) : Function0<Unit> {
    override fun invoke() {
        onSectionSelected(section)
    }
}
