/*
 * Wraps a Material3 Button: the caller's colours replace the default container and content
 * colours, and the single label uses the theme's labelLarge style.
 */
package buttons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A pill-shaped button with a label, on [containerColor]. */
@Composable
fun RoundedTextButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.onBackground,
    contentColor: Color = MaterialTheme.colorScheme.background,
) {
    // RoundedCornerShape(50) makes each corner 50 percent of the shorter side, so any height gets
    // fully round ends; by default the colours are the screen's background pair, reversed.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
    ) {
        // These 4 dp are added inside the button's own content padding.
        Text(text, modifier = Modifier.padding(horizontal = 4.dp), style = MaterialTheme.typography.labelLarge)
    }
}
