/*
 * Centers a composable horizontally in the parent and holds its bottom edge margin above the
 * parent's bottom.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class FloatMarginConstraint(
  private val margin: Dp
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.bottom.linkTo(scope.parent.bottom, margin)
    // wrapContent keeps the natural width, so the start and end links center it rather than
    // stretch it.
    scope.width = Dimension.wrapContent
  }
}
