package hairline

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

/** A thin rule along the bottom edge, across the full width. */
@Composable
fun Modifier.horizontalHairline(thickness: Dp = 1.dp): Modifier {
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val color = if (dark) ColorPalette.Grey600 else ColorPalette.Grey300
    return fillMaxWidth().drawBehind {
        val y = size.height - thickness.toPx() / 2
        drawLine(color, Offset(0f, y), Offset(size.width, y), thickness.toPx())
    }
}
