/*
 * Places the gradient strip against the reference element, on the side away from the layout edge.
 * With TOP alignment its top hangs from the reference's bottom. With BOTTOM alignment its bottom
 * sits on the reference's top. In both cases it spans the parent's full width.
 */
package accelerator2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.telravex.android.domain.model.accelerator.Article

class GradientAlignmentConstraints(
    private val story: Article.ImageBackgroundStory,
    private val topReference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        when (story.contentAlignment) {
            Article.ImageBackgroundStory.ContentAlignment.TOP -> top.linkTo(topReference.bottom)
            Article.ImageBackgroundStory.ContentAlignment.BOTTOM -> bottom.linkTo(topReference.top)
        }
        end.linkTo(parent.end)
        start.linkTo(parent.start)
    }
}
