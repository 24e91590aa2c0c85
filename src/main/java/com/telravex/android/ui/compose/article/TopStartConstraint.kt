/*
 * Places a square composable at the parent's top-start corner, shifted down by topMargin. Width
 * and height use the same fixed size, so 48.dp gives a 48 by 48 box.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class TopStartConstraint(private val topMargin: Dp, private val size: Dp) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top, margin = topMargin)
            start.linkTo(parent.start)
            width = Dimension.value(size)
            height = Dimension.value(size)
        }
    }
}
