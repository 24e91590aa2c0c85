/*
 * Stretches a composable across the parent's full width and fills the vertical gap between the
 * bottom of one reference and the top of another.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BetweenReferencesConstraint(
  private val firstReference: ConstrainedLayoutReference,
  private val firstMargin: Dp,
  private val secondReference: ConstrainedLayoutReference,
  private val secondMargin: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(firstReference.bottom, firstMargin)
    scope.bottom.linkTo(secondReference.top, secondMargin)
    // Both sizes follow the links: width equals the parent's width, height equals the gap minus
    // firstMargin and secondMargin.
    scope.width = Dimension.fillToConstraints
    scope.height = Dimension.fillToConstraints
  }
}
