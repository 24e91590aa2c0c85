/*
 * Keeps one process-wide connection to PlaybackService as a Media3 MediaController. connect starts
 * an asynchronous build and publishes the result into a Compose state once the future completes.
 * release frees or cancels the future and clears that state. The holder is also a
 * RememberObserver, so leaving composition releases it as well.
 */
package audio

import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.telravex.android.service.PlaybackService

internal class MediaControllerHolder private constructor(context: Context) : RememberObserver {
    private val context = context.applicationContext

    private var future: ListenableFuture<MediaController>? = null
    val state = mutableStateOf<MediaController?>(null)

    init {
        connect()
    }

    fun connect() {
        // A new connection is requested when none is pending
        if (future == null || future?.isDone == true) {
            val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
            future = MediaController.Builder(context, token).buildAsync()
        }
        // A listener is added on every call; for a future that is already done, directExecutor
        // runs updateState at once.
        future?.addListener({ updateState() }, MoreExecutors.directExecutor())
    }

    fun release() {
        future?.let { MediaController.releaseFuture(it); state.value = null }
        future = null
    }

    private fun updateState() {
        val f = future
        // A failed or cancelled build yields null instead of throwing.
        state.value = if (f?.isDone == true) runCatching { f.get() }.getOrNull() else null
    }

    override fun onRemembered() = Unit
    override fun onAbandoned()  = release()
    override fun onForgotten()  = release()

    companion object {
        @Volatile private var instance: MediaControllerHolder? = null

        fun getOrCreate(context: Context): MediaControllerHolder =
            instance ?: synchronized(this) {
                instance ?: MediaControllerHolder(context).also { instance = it }
            }
    }
}
