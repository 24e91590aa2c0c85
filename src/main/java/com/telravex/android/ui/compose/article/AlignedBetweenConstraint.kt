/*
 * Constrains a composable horizontally between two references, with its start after the end of one
 * and its end before the start of the other, each with its own margin. Instances can be passed
 * wherever a ConstrainScope lambda is expected.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AlignedBetweenConstraint(private val startReference: ConstrainedLayoutReference, private val startMargin: Dp,
                               private val endReference: ConstrainedLayoutReference, private val endMargin: Dp) : (ConstrainScope) -> Unit {

    /**
     * invoke only delegates, so the same links apply whether the object is used as a lambda or
     * applyConstraints is called directly.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(startReference.end, margin = startMargin)
            // endReference and endMargin drive the end link here, so the view sits between both
            // references.
            end.linkTo(endReference.start, margin = endMargin)
        }
    }
}
