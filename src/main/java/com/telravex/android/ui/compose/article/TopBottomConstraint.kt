/*
 * Pins a composable to the parent top with a margin. It is centred horizontally by linking start
 * and end to the parent, with wrap-content width and a fixed height.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class TopBottomConstraint(private val topMargin: Dp, private val height: Dp) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top, margin = topMargin)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.wrapContent
            // The qualified this selects the class field, because inside apply a bare height
            // refers to the ConstrainScope property.
            height = Dimension.value(this@TopBottomConstraint.height)
        }
    }
}
