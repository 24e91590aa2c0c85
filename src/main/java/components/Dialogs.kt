package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A dialog window around [content], drawn at [alpha]. A back press or, when [dismissOnClickOutside]
 * is set, a tap outside runs [onCloseDialog].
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
            content()
        }
    }
}

/** A dialog with one button. */
@Composable
fun alertDialogPrimary(
    title: String,
    message: String,
    confirmButtonText: String,
    onConfirmCallback: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirmCallback) { Text(confirmButtonText) } },
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        text = { Text(message, style = MaterialTheme.typography.bodyMedium) },
    )
}

/** A dialog with a confirming and a second button. */
@Composable
fun alertDialogSecondary(
    title: String,
    message: String,
    confirmButtonText: String,
    cancelButtonText: String,
    onConfirmCallback: () -> Unit,
    onSecondaryCallback: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirmCallback) { Text(confirmButtonText) } },
        dismissButton = { TextButton(onClick = onSecondaryCallback) { Text(cancelButtonText) } },
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        text = { Text(message, style = MaterialTheme.typography.bodyMedium) },
    )
}

/** Asks a reader to subscribe before commenting; subscribers are offered the comments. */
@Composable
fun SubscribeDialog(
    title: String,
    message: String,
    subscribeText: String,
    readCommentsText: String,
    isLoggedIn: Boolean,
    onSubscribeClick: () -> Unit,
    onReadCommentsClick: () -> Unit,
    onDismiss: () -> Unit,
    onLogInClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        text = { Text(message, style = MaterialTheme.typography.bodyMedium) },
        confirmButton = { TextButton(onClick = onSubscribeClick) { Text(subscribeText) } },
        dismissButton = {
            Box {
                if (isLoggedIn) {
                    TextButton(onClick = onReadCommentsClick) { Text(readCommentsText) }
                } else {
                    TextButton(onClick = onLogInClick) { Text("LOG IN") }
                }
            }
        },
    )
}

/** A gift link that has expired: offers signing in (when signed out), registering and subscribing. */
@Composable
fun GiftArticleExpiredDialog(
    isUserLoggedIn: Boolean,
    onLoginClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onSubscribeClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("This gift link has expired", style = MaterialTheme.typography.titleLarge) },
        text = {
            androidx.compose.foundation.layout.Column {
                Text("Subscribe to keep reading, or create a free account.", style = MaterialTheme.typography.bodyMedium)
                if (!isUserLoggedIn) {
                    TextButton(onClick = onLoginClick, modifier = Modifier.padding(top = 8.dp)) { Text("LOG IN") }
                }
                TextButton(onClick = onRegisterClick, modifier = Modifier.fillMaxWidth()) { Text("CREATE ACCOUNT") }
            }
        },
        confirmButton = { TextButton(onClick = onSubscribeClick) { Text("SUBSCRIBE") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CLOSE") } },
    )
}

/**
 * Offers to gift the article, saying how many gifts are left. Sending runs [onSendClick], the
 * cancel button [onCancelClick], a tap outside [onDismissRequest]; "learn more" runs [onLearnMoreClick].
 */
@Composable
fun SendGiftDialog(
    remainingGiftCount: Int,
    onSendClick: () -> Unit,
    onCancelClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onLearnMoreClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text("Gift this article", style = MaterialTheme.typography.titleLarge) },
        text = {
            androidx.compose.foundation.layout.Column {
                Text(
                    if (remainingGiftCount == 1) "You have 1 gift left this month." else "You have $remainingGiftCount gifts left this month.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                TextButton(onClick = onLearnMoreClick, modifier = Modifier.padding(top = 8.dp)) { Text("LEARN MORE") }
            }
        },
        confirmButton = { TextButton(onClick = onSendClick, enabled = remainingGiftCount > 0) { Text("SEND GIFT") } },
        dismissButton = { TextButton(onClick = onCancelClick) { Text("CANCEL") } },
    )
}
