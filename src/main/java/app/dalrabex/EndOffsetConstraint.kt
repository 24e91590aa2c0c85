/*
 * Places a composable below a reference's bottom edge, offset by margin, spanning the parent's
 * width.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class EndOffsetConstraint(
  private val reference: ConstrainedLayoutReference,
  private val margin: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(reference.bottom, margin)
    // Width fills the space between the parent's start and end; height is left unlinked.
    scope.width = Dimension.fillToConstraints
  }
}
