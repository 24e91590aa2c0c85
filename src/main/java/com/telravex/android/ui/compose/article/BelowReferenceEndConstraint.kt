package com.telravex.android.ui.compose.article

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowReferenceEndConstraint(private val reference: ConstrainedLayoutReference,
                                  private val margin: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(reference.bottom, margin = margin)
            // Like BelowReferenceConstraint, but end goes to the parent end, and the
            // element centres vertically between reference and parent bottom.
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom, margin = margin)
            height = Dimension.wrapContent
        }
    }
}
