/*
 * Constrain block that centres an element horizontally in its parent and pins its top edge
 * topMargin below the parent's top.
 */
package app.dalrabex

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainTopAndBottom(private val topMargin: Dp) :
	(ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.top.linkTo(constrainAs.parent.top, topMargin)
		constrainAs.end.linkTo(constrainAs.parent.end)
		constrainAs.start.linkTo(constrainAs.parent.start)
	}
}
