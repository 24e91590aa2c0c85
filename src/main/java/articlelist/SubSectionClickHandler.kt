/*
 * Turns a SubSectionModel click into a HomeSubSection callback and calls vibrate with the stored
 * context before the callback runs.
 */
package articlelist

import android.content.Context
import app.article.mapper.vibrate
import com.telravex.android.domain.model.SubSectionModel
import com.telravex.android.domain.model.home.HomeSubSection

internal class SubSectionClickHandler(
    private val context: Context,
    private val onClick: (HomeSubSection) -> Unit
) : (SubSectionModel) -> Unit {
    override fun invoke(subSectionModel: SubSectionModel) {
        vibrate(context)
        // The cast throws ClassCastException when the model is not a HomeSubSection, after vibrate
        // has already run.
        onClick(subSectionModel as HomeSubSection)
    }
}
