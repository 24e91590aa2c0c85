package accelerator.ui

import com.telravex.android.domain.model.accelerator.Article
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StandardMediaConstraints(
    private val standard: Article.Standard,
    private val textRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        // Mirrors StandardTextConstraints. With media at the bottom, this anchors to parent.bottom while
        // the text anchors to mediaRef. Otherwise this anchors to textRef. Change both files
        // together.
        if (standard.hasMediaAtBottom) {
            bottom.linkTo(parent.bottom)
        } else {
            bottom.linkTo(textRef.top)
        }
    }
}
