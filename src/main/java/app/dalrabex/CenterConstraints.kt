/*
 * Constrain block that links an element's end and bottom edges to its parent's end and bottom
 * edges.
 */
package app.dalrabex

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterConstraints : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.end.linkTo(constrainAs.parent.end)
    constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    constrainAs.end.linkTo(constrainAs.parent.end)
  }
}
