package app.article5

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.telravex.android.domain.model.accelerator.Article

/**
 * Constraints for positioning the media relative the text content depending on whether the media is at the bottom.
 *
 * @property article The article to be rendered.
 * @property reference The last content reference, used in case where the article has no media at the bottom.
 */
class MediaBottomConstraint(
    private val article: Article.Standard,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    /**
     * Media always spans the parent's full width; only the bottom anchor changes.
     */
    private fun constrainMedia(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        // Media at the bottom pins to the parent's bottom; otherwise it sits directly above the
        // reference.
        if (article.hasMediaAtBottom) {
            bottom.linkTo(parent.bottom)
        } else {
            bottom.linkTo(reference.top)
        }
    }

    /**
     * Being a function type, an instance can be passed straight to constrainAs.
     */
    override fun invoke(constrain: ConstrainScope) {
        constrainMedia(constrain)
    }
}
