/*
 * Places a composable below a reference and pins it to the parent start, with wrap-content height.
 * Both top and bottom are linked, so the element sits between the reference bottom and the parent
 * bottom, and both gaps use the same margin.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowReferenceConstraint(private val reference: ConstrainedLayoutReference,
                               private val margin: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(reference.bottom, margin = margin)
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom, margin = margin)
            height = Dimension.wrapContent
        }
    }
}
