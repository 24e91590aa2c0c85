package app.article5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.telravex.android.domain.model.accelerator.Article

/**
 * Constraints for positioning the media relative the text content depending on the selected arrangement.
 *
 * @property article The article to be rendered.
 * @property reference The last content reference, used in case where the article has MediaArrangement.BOTTOM.
 */
class MediaArrangementConstraint(
    private val article: Article.Standard,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    private fun constrainArrangement(
        constrain: ConstrainScope
    ) = with(constrain) {
        // Media always spans the parent's full width; only the bottom anchor depends on
        // arrangement.
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        // BOTTOM places media above the reference; every other arrangement pins it to the parent's
        // bottom.
        if (article.arrangement == Article.Standard.MediaArrangement.BOTTOM) {
            bottom.linkTo(reference.top)
        } else {
            bottom.linkTo(parent.bottom)
        }
    }

    override fun invoke(constrain: ConstrainScope) {
        constrainArrangement(constrain)
    }
}
