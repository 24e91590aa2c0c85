package app.common

import android.os.Handler
import android.os.Looper

/** Runs [block] on the main thread after [delayMillis], outside the caller's click handler. */
fun runAfterDelay(delayMillis: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
}
