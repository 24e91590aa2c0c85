/*
 * Drives a Media3 MediaController for article audio and keeps resume data in the "AppPref"
 * SharedPreferences. Each playback helper acts only when a controller is present. Starting
 * playback records the article on PlaybackHolder and builds a MediaItem that carries the byline,
 * the headline and the notification artwork. playWithProgress restores the saved position and then
 * clears it. rememberManagedMediaController ties the shared MediaControllerHolder to the
 * lifecycle.
 */
package audio

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Handler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import articlescreen.PlaybackHolder
import articlescreen.ArticleTextUtils.getByline
import articlescreen.ArticleTextUtils.getHeadline
import com.telravex.android.domain.model.ArticleModel
import com.telravex.headliner.R
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController

/**
 * Each read calls getSharedPreferences for the private "AppPref" file; the keys used below come
 * from string resources.
 */
internal val Context.preferences: SharedPreferences
    get() = getSharedPreferences("AppPref", Context.MODE_PRIVATE)

/**
 * With a null player nothing happens, and onHandleAction is not called either.
 */
internal fun stopPlayback(
    player: MediaController?,
    context: Context,
    onHandleAction: () -> Unit,
) {
    player?.apply {
        stop()
        // without an item the mini player, which draws while there is one, goes away
        clearMediaItems()
        onHandleAction()
        // The callback runs after the items are cleared, but before the held article is reset and
        // the saved resume state is wiped.
        PlaybackHolder.setArticle(null)

        clearSavedState(context)
    }
}

internal fun pausePlayback(player: MediaController?) {
    player?.pause()
}

internal fun startPlayback(
    player: MediaController?,
    context: Context,
    mediaId: String,
    mediaUrl: String,
    article: ArticleModel?,
) {
    player?.apply {
        // The current item is only resumed when it is already the requested one
        if (currentMediaItem?.mediaId == mediaId) {
            play()
        } else {
            PlaybackHolder.setArticle(article)

            // Notification artwork differs below API 33
            val ggglUri = Uri.parse("android.resource://" + context.packageName + "/" + if (Build.VERSION.SDK_INT < 33) R.drawable.ic_tgam_logo_wide else R.drawable.ill_notification_background)
            val newItem = MediaItem.Builder()
                .setMediaId(mediaId)
                .setUri(mediaUrl)
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setArtist(getByline(article))
                        .setTitle(getHeadline(article))
                        .setArtworkUri(ggglUri)
                        .build()
                ).build()
            setMediaItem(newItem)
            prepare()
            play()
        }
    }
}

/**
 * The branch follows playerState.isPlaying instead of querying the player; onHandleAction gets the
 * new state, false after pause and true after play.
 */
internal fun togglePlayback(
    player: MediaController?,
    playerState: PlayerState,
    onHandleAction: (playing: Boolean) -> Unit
) {
    player?.apply {
        if (playerState.isPlaying) {
            pause()
            onHandleAction(false)
        } else {
            play()
            onHandleAction(true)
        }
    }
}

internal fun playWithProgress(
    player: MediaController?,
    context: Context,
    article: ArticleModel?
) {
    // A null article returns before the player is touched; the media id falls back to an empty
    // string, and the URI is null when there is no audio file.
    if (article == null) return
    player?.apply {
        PlaybackHolder.setArticle(article)

        // Notification artwork differs below API 33
        val ggglUri = Uri.parse("android.resource://" + context.packageName + "/" + if (Build.VERSION.SDK_INT < 33) R.drawable.ic_tgam_logo_wide else R.drawable.ill_notification_background)
        val newItem = MediaItem.Builder()
            .setMediaId(article?.id ?: "")
            .setUri(article.articleAudioFile?.url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setArtist(getByline(article))
                    .setTitle(getHeadline(article))
                    .setArtworkUri(ggglUri)
                    .build()
            ).build()
        // Starts at the saved position
        setMediaItem(newItem, context.preferences.getFloat(context.getString(R.string.audio_current_position_key), 0f).toLong())
        // The start position set above is the saved Float truncated by toLong, so 12345.9 becomes
        // 12345; prepare and play then load from there.
        prepare()
        play()

        // Pauses again shortly after playback starts
        val handler = Handler(context.mainLooper)
        // The pause runs on the main looper 100 ms later, which leaves the item loaded at the
        // restored position but not playing.
        handler.postDelayed({
            pause()
        }, 100L)

        // Because the state is cleared here, a second call starts from 0 unless saveState runs in
        // between.
        clearSavedState(context)
    }
}

@Composable
internal fun rememberManagedMediaController(
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle
) :State<MediaController?> {
    val context = LocalContext.current.applicationContext
    // remember keeps the same holder across recompositions, and getOrCreate returns one shared
    // instance for the process.
    val holder = remember { MediaControllerHolder.getOrCreate(context) }
    // Connects on start and releases on stop
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> holder.connect()
                Lifecycle.Event.ON_STOP  -> holder.release()
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    val stateHolder = holder.state
    // Any composition that finds no controller asks for a connection, in addition to the ON_START
    // event.
    if (stateHolder.value == null) {
        holder.connect()
    }
    return stateHolder
}

/**
 * Resets the URL to an empty string and the duration and position to 0f; apply writes
 * asynchronously.
 */
internal fun clearSavedState(context: Context) {
    context.preferences.edit().apply {
        putString(context.getString(R.string.audio_content_url_key), "")
        putFloat(context.getString(R.string.audio_duration_key), 0f)
        putFloat(context.getString(R.string.audio_current_position_key), 0f)
        apply()
    }
}

/**
 * A null content stores an empty URL; both floats are saved as given.
 */
internal fun saveState(context: Context, content: ArticleModel?, totalDuration: Float, currentPosition: Float) {
    context.preferences.edit().apply {
        putString(context.getString(R.string.audio_content_url_key), content?.contentUrl ?: "")
        putFloat(context.getString(R.string.audio_duration_key), totalDuration)
        putFloat(context.getString(R.string.audio_current_position_key), currentPosition)
        apply()
    }
}
