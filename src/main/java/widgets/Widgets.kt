/*
 * Small app-level composables: AppText and Gap forward to components.AppText and common.Space, and
 * ReadMoreButton draws a bold tappable label.
 */
package widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Passes its arguments unchanged to components.AppText, using the ambient text style and an
 * unspecified colour by default.
 */
@Composable
fun AppText(text: String, modifier: Modifier = Modifier, style: TextStyle = LocalTextStyle.current, color: Color = Color.Unspecified) =
    components.AppText(text, modifier, style, color)

/** An empty space of the given height and width. */
@Composable
fun Gap(height: Dp = 0.dp, width: Dp = 0.dp) = common.Space(height, width)

/** The gallery's "read more" link. */
@Composable
fun ReadMoreButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The click comes before the padding, so the 8 dp vertical padding lies inside the tappable
    // area and enlarges the touch target.
    Text(
        "READ MORE",
        modifier = modifier.clickable(role = Role.Button, onClick = onClick).padding(vertical = 8.dp),
        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
        color = MaterialTheme.colorScheme.onBackground,
    )
}
