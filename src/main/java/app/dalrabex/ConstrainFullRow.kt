/*
 * Constrain block that places an element topMargin below nameContent and nameSpace above
 * summaryText. Horizontally it spans from the parent's start to buttonsRow's start. Because width
 * fills those links, the element grows or shrinks with the space left beside buttonsRow.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainFullRow(
    private val nameContent: ConstrainedLayoutReference,
    private val topMargin: Dp,
    private val buttonsRow: ConstrainedLayoutReference,
    private val summaryText: ConstrainedLayoutReference,
    private val nameSpace: Dp,
  ) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(nameContent.bottom, topMargin)
    constrainAs.end.linkTo(buttonsRow.start)
    constrainAs.bottom.linkTo(summaryText.top, nameSpace)
    constrainAs.start.linkTo(constrainAs.parent.start)
    constrainAs.width = Dimension.fillToConstraints
  }
}
