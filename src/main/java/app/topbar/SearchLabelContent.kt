/*
 * Draws the search navigation label in the theme's bold title medium style, centered inside a box
 * that fills the height offered but wraps its width.
 */
package app.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.googleSansBoldTitleMedium
import com.telravex.headliner.R

internal object SearchLabelContent {
    @Composable
    fun render() {
        // fillMaxHeight with Center alignment centers the text vertically within the height
        // offered, while the box's width only wraps the text.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.label_navigation_search),
                style = MaterialTheme.typography.googleSansBoldTitleMedium(),
                textAlign = TextAlign.Center
            )
        }
    }
}
