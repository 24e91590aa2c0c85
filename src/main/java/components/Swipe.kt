/*
 * Makes a list row that treats a swipe like a tap: SwipeItem watches the swipe state that the
 * caller made with rememberSwipeItemState and runs onClick whenever that state leaves Settled. The
 * state stays at its dismissed value until resetSwipeItemState snaps it back. Until then a second
 * swipe to the same side changes nothing the effect watches, so onClick does not run again.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The directions a row may be swiped in. */
enum class SwipeDirection {
    StartToEnd,
    EndToStart,
}

enum class SwipeItemStyle {
    Default,
}

@Composable
fun rememberSwipeItemState(): SwipeToDismissBoxState = rememberSwipeToDismissBoxState()

/** Puts a swiped row back in place. */
suspend fun resetSwipeItemState(state: SwipeToDismissBoxState) {
    state.snapTo(SwipeToDismissBoxValue.Settled)
}

/**
 * A row that runs [onClick] when tapped or swiped in one of [directions]. Behind it, on [color],
 * a check shows when the item is [added] and a plus when it is not.
 */
@Composable
fun SwipeItem(
    added: Boolean,
    onClick: () -> Unit,
    directions: Set<SwipeDirection>,
    color: Color,
    state: SwipeToDismissBoxState,
    style: SwipeItemStyle = SwipeItemStyle.Default,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The effect restarts whenever currentValue changes, so onClick runs once per move to
    // StartToEnd or EndToStart; snapping back to Settled restarts it without calling onClick.
    LaunchedEffect(state.currentValue) {
        if (state.currentValue != SwipeToDismissBoxValue.Settled) onClick()
    }
    // An empty directions set turns both swipes off, leaving the row only tappable.
    SwipeToDismissBox(
        state = state,
        modifier = modifier,
        enableDismissFromStartToEnd = SwipeDirection.StartToEnd in directions,
        enableDismissFromEndToStart = SwipeDirection.EndToStart in directions,
        backgroundContent = {
            Row(
                modifier = Modifier.fillMaxSize().background(color).padding(horizontal = 16.dp),
                horizontalArrangement = if (state.dismissDirection == SwipeToDismissBoxValue.StartToEnd) Arrangement.Start else Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The arrangement above puts the icon on the side being uncovered: at the start
                // for a start-to-end swipe, at the end otherwise.
                Icon(
                    if (added) Icons.Filled.Check else Icons.Filled.Add,
                    contentDescription = if (added) "Added" else "Add",
                    tint = MaterialTheme.colorScheme.onBackground,
                )
            }
        },
    ) {
        // The opaque background keeps the coloured layer hidden until the row moves.
        Box(Modifier.background(MaterialTheme.colorScheme.background).clickable(onClick = onClick)) {
            content()
        }
    }
}
