/*
 * Constrain block that centres an element horizontally in its parent and holds its bottom edge
 * bottomMargin above the parent's bottom.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainBottomOffset(private val bottomMargin: Dp) :
	(ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.end.linkTo(constrainAs.parent.end)
		constrainAs.start.linkTo(constrainAs.parent.start)
		constrainAs.bottom.linkTo(constrainAs.parent.bottom, bottomMargin)
	}
}
