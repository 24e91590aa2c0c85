/*
 * Constrain block that centres an element vertically in its parent and links its end to
 * nameConstraint's start, with bias as the gap. Its width fills whatever span those links allow.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainBelowParent(private val nameConstraint: ConstrainedLayoutReference, private val bias: Dp) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.end.linkTo(nameConstraint.start, bias)
    constrainAs.width = Dimension.fillToConstraints
  }
}
