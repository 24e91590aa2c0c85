/*
 * Draws a themed divider, horizontal or vertical, from a Hairline model. Both composables get the
 * thickness and colour from the model's Type through the two shared extensions and pad the line by
 * the model's own padding, so a new Type needs a branch in both when expressions.
 */
package app.gallery

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.getGrey200
import app.ui.theme.getGrey300
import app.ui.theme.getGrey500
import com.telravex.android.domain.model.ArticleListItem.Hairline

@Composable
fun HorizontalHairline(
    hairline: Hairline,
    modifier: Modifier = Modifier
) {
    val thickness = hairline.type.getHairlineThickness()
    val color = hairline.type.getHairlineColor()
    // Padding wraps the line, so the divider takes its thickness plus twice each padding. For
    // VerticalDivider the thickness becomes the line's width instead of its height.
    HorizontalDivider(
        modifier = modifier.padding(
            hairline.horizontalPadding,
            hairline.verticalPadding
        ),
        thickness = thickness,
        color = color
    )
}

@Composable
fun VerticalHairline(
    hairline: Hairline,
    modifier: Modifier = Modifier
) {
    val thickness = hairline.type.getHairlineThickness()
    val color = hairline.type.getHairlineColor()
    VerticalDivider(
        modifier = modifier.padding(
            hairline.horizontalPadding,
            hairline.verticalPadding
        ),
        thickness = thickness,
        color = color
    )
}

@Composable
fun Hairline.Type.getHairlineColor(): Color = when(this) {
    Hairline.Type.LIGHT -> MaterialTheme.colorScheme.getGrey200()
    Hairline.Type.DARK -> MaterialTheme.colorScheme.getGrey500()
    Hairline.Type.THICK -> MaterialTheme.colorScheme.getGrey300()
    // SPACE draws nothing visible but still takes its 8.dp thickness, so it works as a plain gap.
    Hairline.Type.SPACE -> Color.Transparent
}

@Composable
fun Hairline.Type.getHairlineThickness(): Dp = when(this) {
    Hairline.Type.LIGHT -> 1.dp
    Hairline.Type.DARK -> 1.dp
    Hairline.Type.THICK -> 8.dp
    Hairline.Type.SPACE -> 8.dp
}
