package audio

import a9.ef
import a9.g0_2
import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import com.telravex.android.service.PlaybackService
import vm.o_2
import vm.r_2

/**
 * Built from the application context, so no Activity is held. The constructor connects
 * immediately.
 */
internal class MediaControllerHolder private constructor(context: Context) : RememberObserver {
    private val context = context.applicationContext

    private var future: o_2<g0_2>? = null
    val state = mutableStateOf<g0_2?>(null)

    init {
        connect()
    }

    fun connect() {
        // A new connection is requested when none is pending
        if (future == null || future?.isDone == true) {
            val token = ef(context, ComponentName(context, PlaybackService::class.java))
            future = g0_2.a_2(context, token).b()
        }
        // A listener is added on every call. updateState then runs when the future completes.
        future?.f({ updateState() }, r_2.a())
    }

    fun release() {
        // state is reset only if a future existed. Dropping it makes the next connect build a new
        // one.
        future?.let { g0_2.X(it); state.value = null }
        future = null
    }

    private fun updateState() {
        val f = future
        // The state stays null until the future has completed.
        state.value = if (f?.isDone == true) f.get() else null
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
