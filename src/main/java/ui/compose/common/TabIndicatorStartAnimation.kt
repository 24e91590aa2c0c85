/*
 * Picks the spring for the indicator's start edge, mirroring the end-edge spec: very low stiffness
 * from ARTICLES to STOCKS, medium otherwise.
 */
package ui.compose.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.topbar.AlertsTab

internal val TabIndicatorStartAnimation: @Composable Transition.Segment<AlertsTab>.() -> FiniteAnimationSpec<Dp> = {
    if (AlertsTab.ARTICLES isTransitioningTo AlertsTab.STOCKS) {
        // On that move the end edge springs faster, so the indicator stretches toward STOCKS
        // before its start catches up.
        spring(
            stiffness = Spring.StiffnessVeryLow
        )
    } else {
        spring(
            stiffness = Spring.StiffnessMedium
        )
    }
}
