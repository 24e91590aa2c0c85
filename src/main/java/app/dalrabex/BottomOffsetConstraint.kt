/*
 * Places a composable below a reference's bottom edge, offset by margin, across the parent's full
 * width.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BottomOffsetConstraint(
  private val reference: ConstrainedLayoutReference,
  private val margin: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(reference.bottom, margin)
    // Only width follows the links; with no bottom link, height stays at its default sizing.
    scope.width = Dimension.fillToConstraints
  }
}
