/*
 * Stateless constraint block that pins an element to the parent's top, start and end edges.
 */
package accelerator2

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgeConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
        start.linkTo(parent.start)
    }
}
