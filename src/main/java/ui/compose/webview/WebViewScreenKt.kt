/*
 * Shows a web view for the URL and hands the subscription callback over as its login handler; a
 * null or empty URL renders nothing.
 */
package ui.compose.webview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.compose.common.WebViewCompose

@Composable
fun WebViewScreen(
    ipsoUrl: String?,
    modifier: Modifier = Modifier,
    onRequestSubscription: (() -> Unit)? = null,
) {
    if (ipsoUrl.isNullOrEmpty()) return
    WebViewCompose(
        url = ipsoUrl,
        modifier = modifier,
        onLogin = onRequestSubscription,
    )
}
