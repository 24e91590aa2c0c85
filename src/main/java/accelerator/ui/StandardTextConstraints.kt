package accelerator.ui

import com.telravex.android.domain.model.accelerator.Article
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class StandardTextConstraints(
    private val standard: Article.Standard,
    private val mediaRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        // Mirrors StandardMediaConstraints. With media at the bottom, this anchors to mediaRef and
        // the media to parent.bottom. Otherwise the media anchors to textRef and this to parent.bottom.
        if (standard.hasMediaAtBottom) {
            bottom.linkTo(mediaRef.top)
        } else {
            bottom.linkTo(parent.bottom)
        }
    }
}
