/*
 * Anchors a composable to two references, with its start after one reference's end and its top
 * below the other's bottom, each with its own margin. End and bottom are not linked by this
 * object.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BetweenReferencesConstraint(private val startReference: ConstrainedLayoutReference, private val startMargin: Dp,
                                  private val topReference: ConstrainedLayoutReference, private val topMargin: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(startReference.end, margin = startMargin)
            top.linkTo(topReference.bottom, margin = topMargin)
        }
    }
}
