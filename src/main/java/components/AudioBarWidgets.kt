package components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Text in a given style and colour, cut to [maxLines]. */
@Composable
fun StyledText(
    text: String,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = Text(text, modifier, color = color, maxLines = maxLines, overflow = overflow, style = style)

/** A spinning progress ring of [indicatorModifier]'s size, centred in [modifier]. */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    indicatorModifier: Modifier = Modifier,
    strokeWidth: Dp = 4.dp,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(indicatorModifier, strokeWidth = strokeWidth)
    }
}
