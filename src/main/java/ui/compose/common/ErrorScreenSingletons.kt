/*
 * Supplies the label for an error screen's reload button: the uppercase reload string drawn
 * through styledText in the framed title style at medium weight and the theme's primary color.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R
import app.ui.theme.Typography

object ErrorScreenSingletons {
    /**
     * Typed as a RowScope extension so it can fill a Row-based button slot.
     */
    val reloadButtonContent: @Composable RowScope.() -> Unit
        get() =
            @Composable {
                styledText(
                    stringResource(R.string.text_general_reload_uppercase),
                    Typography.titleFramed.copy(fontWeight = FontWeight.Medium),
                    MaterialTheme.colorScheme.primary,
                )
            }
}
