/*
 * Builds the background slot for a Material swipe-to-dismiss row. Each time the slot composes, it
 * first copies the swipe's progress fraction into a MutableState owned by the caller, then draws
 * the action background. The caller can read that state to react to how far the row has been
 * dragged while the swipe is still under way.
 */
package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.green600
import theme.white
import com.telravex.headliner.R

/**
 * The write happens during composition, so the stored fraction is refreshed whenever this slot
 * recomposes while the row moves.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun SwipeActionStateUpdater(
    state: MutableState<Float>,
    swipeState: DismissState
): @Composable RowScope.() -> Unit = {
    state.value = swipeState.progress.fraction
    actionBackground(swipeState)
}

/** The green trash-can background, shown only while swiping end to start. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun actionBackground(swipeState: DismissState) {
    // StartToEnd and a null direction, meaning no swipe is under way, both fall through to
    // transparent.
    val swipeColor = if (swipeState.dismissDirection == DismissDirection.EndToStart) {
        MaterialTheme.colorScheme.green600
    } else {
        Color.Transparent
    }
    // The background fills the whole slot before the padding is applied, and CenterEnd pins the
    // icon to the trailing edge, 16dp inside the coloured area.
    Box(
        modifier = Modifier.fillMaxSize().background(swipeColor).padding(16.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // With no content description, accessibility services skip the icon; its white tint is set
        // against the green background.
        Icon(
            painter = painterResource(id = R.drawable.ic_trash_can),
            contentDescription = null,
            modifier = Modifier.size(size = dimensionResource(id = R.dimen.size_icon_normal)),
            tint = MaterialTheme.colorScheme.white
        )
    }
}
