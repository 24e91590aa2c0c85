/*
 * Counts outstanding holders behind a closed flag. block() admits a caller only while the gate is
 * open, and each admitted caller must later call unblock() once.
 */
package app.filelock

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class CloseGate(private val closeAction: () -> Unit) {
    private val closed = AtomicBoolean(false)
    private val blockCount = AtomicInteger(0)

    val isClosed: Boolean
        get() = closed.get()

    fun block(): Boolean = synchronized(this) {
        if (!isClosed) {
            blockCount.incrementAndGet()
            true
        } else {
            false
        }
    }

    fun unblock() = synchronized(this) {
        blockCount.decrementAndGet()
        // If unblock() is called more often than block(), for example one block and two unblocks,
        // the count reaches -1 and error throws IllegalStateException.
        if (!(blockCount.get()  >= 0))
            error("Unbalanced call to unblock() detected.")

    }
}
