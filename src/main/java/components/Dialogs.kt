package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A dialog window around [content], its parts one under another, drawn at [alpha]. A back press
 * or, when [dismissOnClickOutside] is set, a tap outside runs [onCloseDialog].
 */
@Composable
fun AppDialog(
    alpha: Float = 1f,
    dismissOnClickOutside: Boolean = true,
    onCloseDialog: () -> Unit,
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onCloseDialog,
        properties = DialogProperties(dismissOnClickOutside = dismissOnClickOutside),
    ) {
        Surface(modifier = Modifier.alpha(alpha), shape = RoundedCornerShape(8.dp)) {
            Column { content() }
        }
    }
}
