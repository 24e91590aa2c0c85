/*
 * Guards a file by holding an exclusive OS lock on a sibling file with a .lck suffix; for example,
 * "data/store" locks "data/store.lck". acquire() blocks until the lock is granted, and release()
 * closes the channel, which drops the lock.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel

internal class FileLock(filename: String) {
    private val path = "$filename.lck"
    private var channel: FileChannel? = null

    fun acquire() {
        // A second acquire() while the channel is open does nothing.
        if (channel == null) {
            try {
                val f = File(path).apply { parentFile?.mkdirs() }
                // Opening a FileOutputStream creates the lock file if it is missing.
                channel = FileOutputStream(f).channel
                channel?.lock()
            } catch (e: Throwable) {
                // The channel is closed and reset on failure so that a later acquire() can retry
                // from scratch.
                channel?.close()
                channel = null
                throw IllegalStateException("Unable to lock file: '$path'.", e)
            }
        }
    }

    fun release() {
        try {
            channel?.close()
        } finally {
            // The channel is cleared even if close throws, so acquire() can reopen it.
            channel = null
        }
    }
}
