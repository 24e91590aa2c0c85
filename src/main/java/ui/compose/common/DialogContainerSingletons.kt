/*
 * Holds reusable composable lambdas for dialogs: a plain text block for previews and a tinted
 * close icon typed for a RowScope slot, so a Row-based button can host it.
 */
package ui.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R
import app.ui.theme.grey800

object DialogContainerSingletons {
    /**
     * A getter rather than a stored value, so each read builds a new lambda instance.
     */
    val previewContent: @Composable () -> Unit
        get() =
            @Composable {
                Text(text = "Test For Preview!")
            }

    val closeButtonContent: @Composable RowScope.() -> Unit
        get() =
            @Composable {
                // The tint reads grey800 from the current color scheme, so the icon follows the
                // active theme.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_dialog),
                    contentDescription = stringResource(R.string.image_general_close_dialog),
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.grey800),
                )
            }
}
