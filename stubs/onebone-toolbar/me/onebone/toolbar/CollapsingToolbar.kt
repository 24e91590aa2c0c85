// Replacement for the collapsing toolbar of me.onebone:toolbar-compose (not served by any registry
// here): own code with only the members the app calls. The toolbar sits above the body and slides
// away as the body scrolls up; with EnterAlways any downward scroll brings it back first.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import kotlin.math.roundToInt

/** How far the toolbar is pushed up (0 shown, -height hidden) and its measured height. */
class CollapsingToolbarState {
    var offset by mutableFloatStateOf(0f)
    internal var height = 0
}

@Composable
fun rememberCollapsingToolbarState(): CollapsingToolbarState = remember { CollapsingToolbarState() }

class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState)

@Composable
fun rememberCollapsingToolbarScaffoldState(
    toolbarState: CollapsingToolbarState = rememberCollapsingToolbarState(),
): CollapsingToolbarScaffoldState = remember(toolbarState) { CollapsingToolbarScaffoldState(toolbarState) }

/**
 * Only EnterAlways exists here; the library's enum also has EnterAlwaysCollapsed and
 * ExitUntilCollapsed, which this stub cannot take.
 */
enum class ScrollStrategy { EnterAlways }

/**
 * Empty here, so the toolbar lambda gets none of the library scope's modifiers such as parallax,
 * pin or road.
 */
interface CollapsingToolbarScope

private object ToolbarScope : CollapsingToolbarScope

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable () -> Unit,
) {
    val toolbarState = state.toolbarState
    val connection = remember(toolbarState, scrollStrategy) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val old = toolbarState.offset
                toolbarState.offset = (old + available.y).coerceIn(-toolbarState.height.toFloat(), 0f)
                return Offset(0f, toolbarState.offset - old)
            }
        }
    }
    Layout(
        content = {
            Box { ToolbarScope.toolbar() }
            Box { body() }
        },
        modifier = modifier.nestedScroll(connection).clipToBounds(),
    ) { measurables, constraints ->
        val loose = constraints.copy(minHeight = 0)
        val bar = measurables[0].measure(loose)
        toolbarState.height = bar.height
        val barY = toolbarState.offset.roundToInt().coerceAtLeast(-bar.height)
        val top = bar.height + barY
        val bodyHeight = if (constraints.hasBoundedHeight) (constraints.maxHeight - top).coerceAtLeast(0) else constraints.maxHeight
        val content = measurables[1].measure(loose.copy(maxHeight = bodyHeight))
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else top + content.height
        layout(constraints.maxWidth, height) {
            content.place(0, top)
            bar.place(0, barY)
        }
    }
}
