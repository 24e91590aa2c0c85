/*
 * Constrain block that centres an element vertically in its parent and pins its start edge bias
 * from the parent's start. Its width is sized to its own content.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal class ConstrainTopAndStart(private val bias: Dp) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(constrainAs.parent.top)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.start.linkTo(constrainAs.parent.start, bias)
    constrainAs.width = Dimension.wrapContent
  }
}
