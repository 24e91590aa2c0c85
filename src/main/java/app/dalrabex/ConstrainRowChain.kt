/*
 * Constrain block that positions an element topMargin below buttonsRow. Its start is linked to
 * name's end, and its end is held bias away from the parent's end.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainRowChain(
    private val buttonsRow: ConstrainedLayoutReference,
    private val topMargin: Dp,
    private val bias: Dp,
    private val name: ConstrainedLayoutReference,
  ) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(buttonsRow.bottom, topMargin)
    constrainAs.end.linkTo(constrainAs.parent.end, bias)
    constrainAs.start.linkTo(name.end)
  }
}
