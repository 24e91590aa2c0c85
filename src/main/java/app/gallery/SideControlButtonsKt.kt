/*
 * Draws a pair of circular, bordered chevron buttons for stepping back and forward. Position and
 * count only choose each icon's tint, and both buttons pass their clicks straight to the callbacks
 * at every position. Colours come either from a fixed static pair or from the theme, depending on
 * LocalUseStaticColors.
 */
package app.gallery

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R
import app.ui.theme.StaticDisabledIconColor
import app.ui.theme.StaticEnabledIconColor
import app.ui.theme.buttonBorder
import app.ui.theme.disabledContent
import app.ui.theme.primaryText
import app.article.mapper.LocalUseStaticColors

/**
 * Left and right side control buttons
 */
@Composable
fun SideControlButtons(
    position: Int,
    count: Int,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
) {
    // Both colour pairs are picked once per composition, so the enabled and disabled tints always
    // come from the same source, either the static pair or the theme.
    val enabledColor = if (LocalUseStaticColors.current) StaticEnabledIconColor else MaterialTheme.colorScheme.primaryText
    val disabledColor = if (LocalUseStaticColors.current) StaticDisabledIconColor else MaterialTheme.colorScheme.disabledContent
    Row(
        modifier = Modifier.wrapContentSize(),
    ) {
        // Padding comes before clip and border, so the 8 dp gap between the buttons lies outside
        // the left circle and is not clipped or outlined.
        IconButton(
            onClick = onLeftClick,
            modifier = Modifier
                .padding(end = 8.dp)
                .clip(CircleShape)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.buttonBorder,
                    shape = CircleShape,
                ),
        ) {
            // The extra end padding pushes the left chevron off centre inside its 40 dp box, and
            // the right icon mirrors this with start padding.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_left_regular),
                contentDescription = "previous",
                modifier = Modifier
                    .size(40.dp)
                    .padding(vertical = 8.dp)
                    .padding(end = 4.dp),
                tint = if (position > 0) {
                    // The left icon is tinted enabled only when position is above 0, so at
                    // position 0 it shows the disabled colour but stays clickable.
                    enabledColor
                } else {
                    disabledColor
                },
            )
        }
        IconButton(
            onClick = onRightClick,
            modifier = Modifier
                .clip(CircleShape)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.buttonBorder,
                    shape = CircleShape,
                ),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_regular),
                contentDescription = "next",
                modifier = Modifier
                    .size(40.dp)
                    .padding(vertical = 10.dp)
                    .padding(start = 4.dp),
                tint = if (position < count) {
                    // The right icon is tinted enabled while position is below count. With count 3
                    // it turns to the disabled colour once position reaches 3.
                    enabledColor
                } else {
                    disabledColor
                },
            )
        }
    }
}
