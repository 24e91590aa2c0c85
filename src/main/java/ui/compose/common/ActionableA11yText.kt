/*
 * Wraps text in a fixed, square touch target whose side comes from a dimension resource. The
 * caller's modifier is extended with a click handler, that size and centering, then passed to
 * styledText along with the theme's actionable text color.
 */
package ui.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.telravex.headliner.R
import app.ui.theme.actionableText

/**
 * Clickable text centered in a touch target of the accessibility size.
 *
 * @param modifier modifier for the text
 */
@Composable
fun ActionableA11yText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    onClicked: () -> Unit
) {
    // The order matters. clickable comes before size, so the whole square reacts to taps.
    // wrapContentSize lets shorter text keep its own size and sit centered instead of being
    // stretched to the square.
    styledText(
        text = text, style = style, color = MaterialTheme.colorScheme.actionableText, modifier = modifier
            .clickable { onClicked() }
            .size(
                width = dimensionResource(R.dimen.actionable_a11y_size),
                height = dimensionResource(R.dimen.actionable_a11y_size)
            )
            .wrapContentSize(Alignment.Center),
        textAlign = textAlign
    )
}
