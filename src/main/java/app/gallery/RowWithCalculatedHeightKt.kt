/*
 * Lays out a horizontal row and passes the row's own drawn height, converted to Dp, into the
 * content lambda so children can size themselves against it. The height lives in a float state
 * that is written during drawing and read during composition, so the first pass gets 0 dp and the
 * write then recomposes the content with the real height.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun RowWithCalculatedHeight(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable RowScope.(Dp) -> Unit,
) {
    val density = LocalDensity.current
    // Remembered so the height survives recomposition, and starts at 0f until the first draw has
    // happened.
    var measuredHeight by remember { mutableFloatStateOf(0f) }

    // The row's height is captured while drawing and handed to the content as Dp.
    Row(
        modifier = modifier
            .drawBehind { measuredHeight = this.size.height },
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
    ) {
        // Pixels are converted with the current density, e.g. 120 px at density 2.0 becomes 60 dp.
        content(with(density) { measuredHeight.toDp() })
    }
}
