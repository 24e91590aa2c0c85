package script

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * The article's YouTube embed: android-youtube-player's view cues the video that [url] names (it
 * starts when the reader taps it), and every state change of the player is reported through
 * [updateVideoStatus]. The view follows the screen's lifecycle and is released with the composable.
 */
@Composable
fun SYoutubePlayer(url: String, modifier: Modifier = Modifier, updateVideoStatus: () -> Unit) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val onStatus by rememberUpdatedState(updateVideoStatus)
    val playerView = remember(url) {
        YouTubePlayerView(context).apply {
            addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    youTubeVideoId(url)?.let { youTubePlayer.cueVideo(it, 0f) }
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    onStatus()
                }
            })
        }
    }
    DisposableEffect(lifecycle, playerView) {
        lifecycle.addObserver(playerView)
        onDispose {
            lifecycle.removeObserver(playerView)
            playerView.release()
        }
    }
    key(playerView) { AndroidView(factory = { playerView }, modifier = modifier) }
}

/**
 * The video id in a YouTube address: "youtu.be/ID", "...watch?v=ID" or ".../embed/ID"; null for an
 * address that names none.
 */
internal fun youTubeVideoId(url: String): String? {
    val uri = Uri.parse(url)
    if (uri.host?.endsWith("youtu.be") == true) return uri.lastPathSegment
    uri.getQueryParameter("v")?.let { return it }
    val segments = uri.pathSegments
    val embed = segments.indexOf("embed")
    return if (embed >= 0) segments.getOrNull(embed + 1) else null
}
