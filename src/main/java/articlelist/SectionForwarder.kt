/*
 * Passes each section to forwardTo after casting it to HomeSection, and a section of any other
 * type throws ClassCastException.
 */
package articlelist

import com.telravex.android.domain.model.SectionModel
import com.telravex.android.domain.model.home.HomeSection

private class SectionForwarder(
    private val forwardTo: (SectionModel) -> Unit
) : (SectionModel) -> Unit {

    override fun invoke(sectionModel: SectionModel) {
        forwardSection(sectionModel)
    }

    private fun forwardSection(sectionModel: SectionModel) {
        forwardTo(sectionModel as HomeSection)
    }


}
