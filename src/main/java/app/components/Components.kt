/*
 * Small Compose helpers that wrap framework and Coil calls with this app's defaults. There is a
 * text that forwards to components.AppText, two effect helpers tied to the composition and the
 * screen's lifecycle, a centered failure message with a retry button, and a remote image drawn
 * through Coil.
 */
package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import kotlinx.coroutines.CoroutineScope

/**
 * Only reorders the arguments: the modifier moves to second place in the call to
 * components.AppText, and the style defaults to the surrounding LocalTextStyle.
 */
@Composable
fun AppText(text: String, style: TextStyle = LocalTextStyle.current, color: Color = Color.Unspecified, modifier: Modifier = Modifier) =
    components.AppText(text, modifier, style, color)

/** Runs [block] when first composed, and again only if [key] changes. */
@Composable
fun LaunchedEffectOnce(key: Any?, block: suspend CoroutineScope.() -> Unit) {
    // The block is not a key, so a new lambda on recomposition does not restart it. A changed key
    // cancels the running coroutine and starts the block again, and leaving the composition
    // cancels it.
    LaunchedEffect(key, block)
}

/** Hands every lifecycle event of the screen to [onEvent] while the screen is shown. */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val owner = LocalLifecycleOwner.current
    // The observer below is built once per owner, so it reads onEvent through this state to reach
    // the latest lambda without re-registering on each recomposition.
    val handler by rememberUpdatedState(onEvent)
    // Keyed on the owner: a new owner disposes the old observer before one is added to the new
    // lifecycle.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { source, event -> handler(source, event) }
        // Adding an observer replays the events up to the current state, so on a resumed screen
        // onEvent first receives ON_CREATE, ON_START and ON_RESUME.
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}

/** A failed load: a message and a button that runs [onRetryClicked]. */
@Composable
fun ErrorRetryScreen(modifier: Modifier = Modifier, onRetryClicked: () -> Unit) {
    // Arrangement.Center only centers vertically when the caller's modifier gives the column more
    // height than its content.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Something went wrong. Please try again.",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )
        OutlinedButton(onClick = onRetryClicked, modifier = Modifier.padding(top = 16.dp)) {
            Text("RETRY")
        }
    }
}

/** An image loaded from [url] by [imageLoader]. */
@Composable
fun RemoteImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    imageLoader: ImageLoader = SingletonImageLoader.get(LocalPlatformContext.current),
) {
    // A null contentDescription marks the image as decorative to accessibility services.
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier,
        contentScale = contentScale,
    )
}
