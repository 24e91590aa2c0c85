/*
 * Places the story's content block according to its content alignment. TOP pins its top to the
 * parent top, and BOTTOM pins its bottom to the reference's bottom; in both cases it spans from
 * the parent's start to its end.
 */
package accelerator2

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.telravex.android.domain.model.accelerator.Article

class AlignmentEdgeConstraints(
    private val story: Article.ImageBackgroundStory,
    private val bottomReference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        when (story.contentAlignment) {
            Article.ImageBackgroundStory.ContentAlignment.TOP -> top.linkTo(parent.top)
            Article.ImageBackgroundStory.ContentAlignment.BOTTOM -> bottom.linkTo(bottomReference.bottom)
        }
        end.linkTo(parent.end)
        start.linkTo(parent.start)
    }
}
