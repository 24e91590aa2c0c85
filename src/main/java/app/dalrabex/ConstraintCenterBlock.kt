/*
 * Pins a composable to the parent's top and end edges, leaving its start and bottom unlinked.
 */
package app.dalrabex

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstraintCenterBlock : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.top.linkTo(scope.parent.top)
    scope.end.linkTo(scope.parent.end)
    scope.top.linkTo(scope.parent.top)
  }
}
